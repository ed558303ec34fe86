/*
 * Settings fragment that inflates the general preference XML and listens for shared preference
 * changes while it exists. The listener is registered in onCreate and removed in onDestroy, so the
 * two calls pair up over the fragment's lifetime. A change to the language key shows a tip toast.
 */
package com.jallelor.syrino.settings.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.PrefsUtils;
import com.jallelor.syrino.util.StatusBarHelper;
import com.jallelor.syrino.util.ToastUtils;

public class SettingsFragment extends BasePreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the status bar setup once the host activity is available.
        StatusBarHelper.setupStatusBar(getActivity());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pref_general);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the fragment's context; onDestroy must pass this same listener instance
        // to unregister it.
        PrefsUtils.registerListener(getContext(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsUtils.unregisterListener(getContext(), this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "language" key reacts, with a tip toast. Every other key is ignored.
        // Android can pass a null key when preferences are cleared; such calls are ignored.
        if (key == null) {
            return;
        }
        switch (key) {
            case "language":
                // The toast is shown on the host activity while the fragment is still registered.
                ToastUtils.showToastResource(getActivity(), R.string.pref_language_tips);
                break;
        }
    }
}
