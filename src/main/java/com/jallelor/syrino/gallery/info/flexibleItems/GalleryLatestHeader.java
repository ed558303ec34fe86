/*
 * Flexible-adapter item that shows the collection filter layout and binds nothing. Every instance
 * equals every other, so the adapter treats any two as the same item, and the item cannot be
 * selected.
 */
package com.jallelor.syrino.gallery.info.flexibleItems;

import android.view.View;

import com.jallelor.syrino.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class GalleryLatestHeader extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<GalleryLatestHeader.MyViewHolder> {
    @Override
    public int getLayoutRes() {
        return R.layout.collection_filter;
    }

    @Override
    public MyViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new MyViewHolder(view, adapter);
    }

    /**
     * Left empty because the filter layout receives no data from this item.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, MyViewHolder holder, int position, List<Object> payloads) {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GalleryLatestHeader;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public class MyViewHolder extends FlexibleViewHolder {
        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
