/*
 * Shows the app's version name and version code as this preference's summary, and runs an update
 * check when the preference is tapped. Each constructor fills in the summary right away, so the
 * version is visible as soon as the preference is built.
 */
package com.jallelor.syrino.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.jallelor.syrino.R;
import com.jallelor.syrino.update.UpdateChecker;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.settings.ui.SettingsActivity;

public class CheckUpdatePreference extends Preference {

    public CheckUpdatePreference(Context context) {
        super(context);
        updateSummary(context);
    }

    public CheckUpdatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSummary(context);
    }

    public CheckUpdatePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSummary(context);
    }

    public CheckUpdatePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        updateSummary(context);
    }

    /**
     * Fills the summary string resource with the version name first and the version code second.
     */
    public void updateSummary(Context context) {
        setSummary(context.getString(R.string.pref_current_version_desc,
                AppUtils.getVersionName(), AppUtils.getVersionCode()));
    }

    @Override
    protected void onClick() {
        // Passes the weak reference that SettingsActivity keeps; that reference is null until a
        // SettingsActivity has run onCreate.
        UpdateChecker.checkUpdate(SettingsActivity.getInstance(), true, true);
    }
}
