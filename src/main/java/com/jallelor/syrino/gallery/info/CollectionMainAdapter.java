/*
 * Fixed-size list adapter that chooses each row's layout from its position alone: position 0 is a
 * filter header, 1 a horizontally paged card strip, 2 a divider, and every later position a
 * collection row. The item count is hard-coded at 15, so positions 3 to 14 all inflate the
 * collection row. Binding only touches the card strip, which gets an empty card adapter and so
 * shows no cards.
 */
package com.jallelor.syrino.gallery.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jallelor.syrino.R;

import java.util.ArrayList;

@Deprecated
public class CollectionMainAdapter extends RecyclerView.Adapter<CollectionMainAdapter.ViewHolder> {

    private Context context;
    /**
     * The positions are chained at construction, 0 then 1 then 2, so changing this initializer
     * shifts the other two with it.
     */
    private int typeOnePosition = 0;
    private int typeTwoPosition = typeOnePosition + 1;
    private int typeThreePosition = typeTwoPosition + 1;

    public CollectionMainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Only type 2 holders have recyclerView set; the other types leave it null, so this check
        // must stay.
        if (getItemViewType(i) == 2) {
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            viewHolder.recyclerView.setAdapter(new LatestCardAdapter(context, new ArrayList<>()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == typeOnePosition) {
            return 1;
        }
        if (position == typeTwoPosition) {
            return 2;
        }
        if (position == typeThreePosition) {
            return 3;
        }
        return 4;
    }

    @Override
    @NonNull
    public CollectionMainAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view;
        switch (type) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_filter, parent, false);
                return new ViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_recent_cards, parent, false);
                ViewHolder holder = new ViewHolder(view);
                // The inflated root itself must be a RecyclerView for this cast to hold; the snap
                // helper makes a fling settle on one card at a time.
                holder.recyclerView = (RecyclerView) view;
                new PagerSnapHelper().attachToRecyclerView(holder.recyclerView);
                return holder;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_divider, parent, false);
                return new ViewHolder(view);
            // Unknown types fall through to the collection row, the same layout as type 4.
            default:
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_collection, parent, false);
                return new ViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return 15;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        ViewHolder(View view) {
            super(view);
        }
    }
}
