/*
 * Shows the app's open-source notices in a licenses dialog when the preference is tapped. Each
 * constructor builds the dialog from a raw notices resource. A flag is set when the dialog is
 * shown and cleared by its dismiss listener, so a repeated tap cannot open it twice.
 */
package com.jallelor.syrino.settings.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.jallelor.syrino.R;

import de.psdev.licensesdialog.LicensesDialog;

public class LicensesPreference extends Preference {
    /**
     * The built dialog; onClick rebuilds it if it is still null.
     */
    private LicensesDialog dialog;
    /**
     * Set just before the dialog is shown and reset only by the dismiss listener.
     */
    private boolean dialogShowing = false;

    public LicensesPreference(Context context) {
        super(context);
        buildDialog(context);
    }

    public LicensesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildDialog(context);
    }

    public LicensesPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildDialog(context);
    }

    public LicensesPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        buildDialog(context);
    }

    @Override
    protected void onClick() {
        if (dialogShowing) return;
        if (dialog == null) buildDialog(getContext());
        dialogShowing = true;
        dialog.show();
    }

    public void buildDialog(Context context) {
        LicensesDialog.Builder builder = new LicensesDialog.Builder(context);
        builder.setTitle(R.string.pref_licenses_dialog_title);
        builder.setNotices(R.raw.app_notices);
        builder.setThemeResourceId(R.style.Theme_MaterialComponents_Light);
        builder.setIncludeOwnLicense(true);
        // Lists the notices, plus the app's own license, without their full license text.
        builder.setShowFullLicenseText(false);

        LicensesDialog dialog = builder.build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
            }
        });

        // The field is assigned only after the dismiss listener is attached, so every dialog
        // stored here clears the flag when it closes.
        LicensesPreference.this.dialog = dialog;
    }
}
