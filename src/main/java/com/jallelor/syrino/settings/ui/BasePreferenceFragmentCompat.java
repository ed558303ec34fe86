/*
 * Base preference fragment whose list adapter adjusts each row as it is bound. Category rows lose
 * their start padding throughout their view tree, and other rows hide their icon frame when the
 * preference has no icon. Subclasses get this behaviour just by extending the class, because the
 * adapter is supplied through the onCreateAdapter hook.
 */
package com.jallelor.syrino.settings.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.legacy.preference.R;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BasePreferenceFragmentCompat extends PreferenceFragmentCompat {

    @Override
    protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        return new PreferenceGroupAdapter(preferenceScreen) {
            @SuppressLint("RestrictedApi")
            @Override
            public void onBindViewHolder(PreferenceViewHolder holder, int position) {
                // The standard binding runs first, so these layout changes apply on top of it and
                // are redone each time a recycled row is bound again.
                super.onBindViewHolder(holder, position);
                // The preference at this position decides which adjustment applies.
                Preference pref = getItem(position);
                if (pref instanceof PreferenceCategory) {
                    adjustChildPadding(holder.itemView);
                } else {
                    View iconFrame = holder.itemView.findViewById(R.id.icon_frame);
                    // Hide the icon frame when there is no icon, so the content is not indented.
                    if (iconFrame != null) {
                        iconFrame.setVisibility((pref.getIcon() == null) ? View.GONE : View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Recurses depth-first through the view tree; a plain View ends the recursion, so only
     * ViewGroups have their padding changed.
     */
    private void adjustChildPadding(View view) {
        // Removes the start padding of the category view and all nested groups,
        // keeping the top, end and bottom padding.

        if (!(view instanceof ViewGroup)) {
            return;
        }

        final ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Make sure all its children also comply.
            View childView = viewGroup.getChildAt(i);
            adjustChildPadding(childView);
            // setPaddingRelative zeroes the start side, which is the left in left-to-right layouts
            // and the right in right-to-left layouts.
            viewGroup.setPaddingRelative(0,
                    viewGroup.getPaddingTop(),
                    viewGroup.getPaddingEnd(),
                    viewGroup.getPaddingBottom());
        }
    }
}
