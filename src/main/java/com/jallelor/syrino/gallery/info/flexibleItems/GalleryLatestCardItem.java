/*
 * Flexible-adapter item that hosts a horizontal strip of recent exercise records, where each fling
 * settles on one card. The holder treats its inflated root as the RecyclerView and attaches a page
 * snap helper once, at creation. Each bind installs a new LatestCardAdapter over the shared card
 * list and a new horizontal layout manager. All instances are equal to each other, and the item is
 * not selectable.
 */
package com.jallelor.syrino.gallery.info.flexibleItems;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.gallery.info.LatestCardAdapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class GalleryLatestCardItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<GalleryLatestCardItem.MyViewHolder> {
    private List<ExerciseRecord> cards;
    private Context context;

    public GalleryLatestCardItem(Context context, List<ExerciseRecord> cards) {
        this.context = context;
        // The list is passed by reference to every card adapter created in bind rather than
        // copied.
        this.cards = cards;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.collection_recent_cards;
    }

    @Override
    public MyViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new MyViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, MyViewHolder holder, int position, List<Object> payloads) {
        holder.recyclerView.setAdapter(new LatestCardAdapter(context, cards));
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GalleryLatestCardItem;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public class MyViewHolder extends FlexibleViewHolder {
        public RecyclerView recyclerView;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // The root of collection_recent_cards must be a RecyclerView for this cast to succeed.
            recyclerView = (RecyclerView) view;
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
    }
}
