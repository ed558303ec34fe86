/*
 * Manages the option picker on the editing screen, where at most two options can be marked
 * visible, and keeps the screen's music style in step with the saved preference. Each bound button
 * toggles its option's visibility preference and check mark, and a style preference change
 * triggers a new style load that is delivered to the activity on the main thread. Call release
 * when the screen goes away to dispose the load and unregister the preference listener.
 */
package com.jallelor.syrino.beats.controller;

import android.content.SharedPreferences;
import android.view.View;

import com.jallelor.syrino.R;
import com.jallelor.syrino.beats.ui.EditingActivity;
import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.editing.option.EditingOption;
import com.jallelor.syrino.music.loader.MusicStyleRepository;
import com.jallelor.syrino.util.PrefsUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

public class EditingController implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Options currently checked; it is rebuilt from the saved visibility as each item is bound.
     */
    private Set<EditingOption> selectedItems;
    /**
     * Limit on how many options a click can turn on; it is static, so it is shared by every
     * instance.
     */
    private static int maxSelected = 2;
    private EditingActivity activity;
    private Disposable subscription;

    public EditingController(EditingActivity activity) {
        this.activity = activity;
        init();
    }

    public void init() {
        selectedItems = new HashSet<>();
        PrefsUtils.registerListener(activity, this);
        refresh();
    }

    public void refresh() {
        // While a load is still running, a new request is dropped, so repeated preference changes
        // do not start parallel loads.
        if (RxHelper.isActive(subscription)) {
            return;
        }
        subscription = MusicStyleRepository.getSelectedStyle(activity.getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        musicStyleOption -> {
                            activity.bindStyle(musicStyleOption);
                        },
                        throwable -> {
                            ChannelFactory.handleError(throwable, activity);
                        }
                );
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key == null) {
            return;
        }
        switch (key) {
            case "music_style_name":
                refresh();
                break;
        }
    }

    public void bindItem(EditingOption option, View button, View check) {
        // Seeding from the saved visibility does not check maxSelected, so the set can start above
        // the limit if more options were already saved as visible.
        if (option.getVisible(activity)) {
            selectedItems.add(option);
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.INVISIBLE);
        }

        button.setOnClickListener(v -> {
            // The option's own click handling runs on every tap, including a tap that is refused
            // below.
            option.onButtonClick(v.getContext());
            // A checked option is always unchecked; an unchecked one is checked only while fewer
            // than two are selected, otherwise a toast explains the limit and nothing changes.
            if (selectedItems.contains(option)) {
                option.putVisible(activity, false);
                check.setVisibility(View.INVISIBLE);
                selectedItems.remove(option);
            } else if (selectedItems.size() < maxSelected) {
                option.putVisible(activity, true);
                check.setVisibility(View.VISIBLE);
                selectedItems.add(option);
            } else {
                ToastUtils.showToastResource(activity, R.string.toast_editing_choose_max);
            }
        });
    }

    public void release() {
        RxHelper.disposeAll(subscription);
        PrefsUtils.unregisterListener(activity, this);
    }
}
