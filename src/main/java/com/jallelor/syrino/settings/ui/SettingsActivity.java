/*
 * Hosts the settings screen with the toolbar as its action bar, and publishes itself through a
 * static weak reference that preference code uses to reach the activity.
 */
package com.jallelor.syrino.settings.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.StatusBarHelper;
import com.jallelor.syrino.ui.BaseActivity;

import java.lang.ref.WeakReference;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * A weak reference, so this static field does not keep a finished activity alive; it stays
     * null until the first onCreate.
     */
    private static WeakReference<SettingsActivity> instance;

    public static WeakReference<SettingsActivity> getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.action_settings));

        StatusBarHelper.setupStatusBar(this);

        // Assigned last, after the views are bound; each new instance replaces the previous
        // reference.
        instance = new WeakReference<SettingsActivity>(this);
    }
}
