/*
 * Flexible-adapter item that shows the collection divider layout and binds no data. Because equals
 * treats every instance of this class as equal, the adapter sees any two headers as the same item.
 * The header cannot be selected.
 */
package com.jallelor.syrino.gallery.info.flexibleItems;

import android.view.View;

import com.jallelor.syrino.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class GalleryCollectionHeader extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<GalleryCollectionHeader.MyViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.collection_divider;
    }

    @Override
    public MyViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new MyViewHolder(view, adapter);
    }

    /**
     * Nothing is bound because the divider layout has no per-item content.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, MyViewHolder holder, int position, List<Object> payloads) {

    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GalleryCollectionHeader;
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
