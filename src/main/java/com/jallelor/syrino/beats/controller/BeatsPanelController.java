/*
 * Drives a three-slot summary panel that shows the formatted style, pace, distance, duration and
 * burn values in a fragment. Raw numbers come in through the setters, which store them, keep a
 * formatted string per option in a map, and write that string to a slot only if the option is
 * among the visible ones. refreshVisibleItems picks which options fill the slots, so bindItemViews
 * must have filled all three slots before it runs. Preference changes reach the panel through the
 * listener registered in init, and release must be called to unregister it.
 */
package com.jallelor.syrino.beats.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.jallelor.syrino.R;
import com.jallelor.syrino.beats.ui.BeatsFragment;
import com.jallelor.syrino.beats.ui.EditingActivity;
import com.jallelor.syrino.editing.option.EditingOption;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.music.loader.MusicStyleRepository;
import com.jallelor.syrino.music.ui.MusicStyleActivity;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BeatsPanelController implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The host fragment; its context is also used to build the intents started when a slot is
     * tapped.
     */
    private BeatsFragment fragment;
    private Context context;
    /**
     * Options shown in the slots, in slot order; an option's index here is the index of its views
     * in the three arrays below.
     */
    private List<EditingOption> visibleItems = new ArrayList<>();
    private View[] itemViews = new View[3];
    private ImageView[] itemIcons = new ImageView[3];
    private TextView[] itemTexts = new TextView[3];
    /**
     * Formatted text for every option, kept even for hidden options so a later refreshVisibleItems
     * can show it without recomputing.
     */
    private Map<EditingOption, String> values = new HashMap<>();
    private float distance;
    private int pace;
    private int duration;
    private float burning;

    public BeatsPanelController(BeatsFragment fragment) {
        this.fragment = fragment;
        // The application context is kept rather than the fragment's, and a fragment not yet
        // attached fails here with a NullPointerException.
        context = Objects.requireNonNull(fragment.getContext()).getApplicationContext();
        init();
    }

    public void setStyle(String style) {
        values.put(EditingOption.STYLE, style);
        updateItemText(EditingOption.STYLE);
    }

    public void setPace(int pace) {
        this.pace = pace;
        AppLog.info("PACE: setPace: " + pace);
        values.put(EditingOption.PACE, RunningResultHelper.formatMinutesSeconds(pace, context));
        updateItemText(EditingOption.PACE);
    }

    public float getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public int getPace() {
        return pace;
    }

    public String getStyle() {
        return values.get(EditingOption.STYLE);
    }

    public void init() {
        // Registration happens before the first values are loaded; release is the matching call.
        PrefsUtils.registerListener(context, this);

        String style = MusicStyleRepository.getSavedStyleName(context);
        // Falls back to the default style name when nothing is saved, so getStyle returns non-null
        // right after construction.
        values.put(EditingOption.STYLE, style != null ? style : context.getString(R.string.music_style_default_name));
        resetValues();
    }

    public void refreshVisibleItems() {
        visibleItems.clear();
        // Walks the options in enum order and keeps the first three that report themselves
        // visible; any later visible options are dropped.
        for (EditingOption option : EditingOption.values()) {
            if (option.getVisible(context)) {
                visibleItems.add(option);
            }
            if (visibleItems.size() >= 3) {
                break;
            }
        }

        // Hides the unused slots from the end; with one visible option, i runs 0..1 and hides
        // slots 2 and 1.
        for (int i = 0; i < 3 - visibleItems.size(); i++) {
            itemViews[2 - i].setVisibility(View.GONE);
        }

        for (int i = 0; i < visibleItems.size(); i++) {
            itemViews[i].setVisibility(View.VISIBLE);
            itemIcons[i].setImageDrawable(AppCompatResources.getDrawable(context, visibleItems.get(i).getSrcId()));
        }

        // Rewrites text for every option, since an option may have moved to a different slot;
        // hidden ones are skipped inside updateItemText.
        for (EditingOption option : EditingOption.values()) {
            updateItemText(option);
        }
    }

    public void resetValues() {
        setDistance(0f);
        setDuration(0);
        // setDistance also resets the burn value, so all four numeric values end up at zero.
        setPace(0);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key is ignored.
        if (key == null) {
            return;
        }
        switch (key) {
            // A style change only updates its own text; the four editing keys below change which
            // options are visible, so the whole panel is rebuilt. Other keys are ignored.
            case "music_style_name":
                setStyle(sharedPreferences.getString(key, null));
                break;
            case "beats_editing_pace":
            case "beats_editing_distance":
            case "beats_editing_duration":
            case "beats_editing_burn":
                refreshVisibleItems();
        }
    }

    public void setDistance(Float distance) {
        // Only the value divided by 1000 is stored and formatted, while burn uses the raw value:
        // 5000 stores 5 and gives a burn of 5000 × 0.05698 = 284.9. A null argument fails when it
        // is unboxed here.
        this.distance = distance / 1000;
        values.put(EditingOption.DISTANCE, RunningResultHelper.formatDistance(distance / 1000, context));
        updateItemText(EditingOption.DISTANCE);
        setBurning(distance * 0.05698f);
    }

    private void setBurning(Float burn) {
        burning = burn;
        values.put(EditingOption.BURNING, RunningResultHelper.formatCalories(burn, context));
        updateItemText(EditingOption.BURNING);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        values.put(EditingOption.DURATION, RunningResultHelper.formatDurationHms(duration, context));
        updateItemText(EditingOption.DURATION);
    }

    public float getBurning() {
        return burning;
    }

    private void updateItemText(EditingOption option) {
        // Does nothing for an option that has no slot, so the setters can be called before
        // refreshVisibleItems.
        if (visibleItems.contains(option)) {
            itemTexts[visibleItems.indexOf(option)].setText(values.get(option));
        }
    }

    /**
     * position must be 0, 1 or 2. The tap target depends only on the slot index: slot 0 opens the
     * music style screen, the others open the editing screen.
     */
    public void bindItemViews(int position, View view, ImageView icon, TextView text) {
        itemViews[position] = view;
        itemIcons[position] = icon;
        itemTexts[position] = text;
        text.setText("");
        view.setOnClickListener(v -> {
            fragment.startActivity(position == 0 ? MusicStyleActivity.createIntent(fragment.getContext()) : EditingActivity.createIntent(fragment.getContext()));
        });
    }

    public void release() {
        PrefsUtils.unregisterListener(context, this);
    }
}
