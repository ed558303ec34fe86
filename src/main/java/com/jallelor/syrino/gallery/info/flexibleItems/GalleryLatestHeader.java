package com.jallelor.syrino.gallery.info.flexibleItems;

import android.view.View;

import com.jallelor.syrino.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.c.d_2;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Filter header row; it holds no data and binding does nothing.
 */
public class GalleryLatestHeader extends eu.davidea.flexibleadapter.c.a_2<GalleryLatestHeader.MyViewHolder> {
    @Override
    public int c() {
        return R.layout.collection_filter;
    }

    @Override
    public MyViewHolder a(View view, FlexibleAdapter<d_2> adapter) {
        return new MyViewHolder(view, adapter);
    }

    @Override
    public void a(FlexibleAdapter<d_2> adapter, MyViewHolder holder, int position, List<Object> payloads) {
    }

    /**
     * Any two instances are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GalleryLatestHeader;
    }

    @Override
    public boolean e() {
        return false;
    }

    public class MyViewHolder extends FlexibleViewHolder {
        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
