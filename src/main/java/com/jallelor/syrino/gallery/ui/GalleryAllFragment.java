/*
 * Shows a vertical list backed by CollectionMainAdapter. onCreateView inflates a layout whose root
 * must be a RecyclerView and keeps that view. onActivityCreated runs later in the fragment
 * lifecycle, so the field is already set when it adds a linear layout manager and an adapter built
 * from the host activity.
 */
package com.jallelor.syrino.gallery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.gallery.info.CollectionMainAdapter;

public class GalleryAllFragment extends Fragment {
    RecyclerView recyclerView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new CollectionMainAdapter(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the layout's root view is not a RecyclerView.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.gallery_all_frag, container, false);
        return recyclerView;
    }
}
