/*
 * Two AlertDialog helpers for the runtime-permission flow: one explains a pending
 * PermissionRequest and routes the user's answer back into it, the other sends the user to the
 * system app-details screen once asking is no longer possible. Neither keeps state, and each call
 * builds and shows a new dialog on the given activity.
 */
package com.jallelor.syrino.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import permissions.dispatcher.PermissionRequest;

/**
 * Permission dialogs. Both take a title, a message and the text of the negative button; the
 * positive button is the system "OK".
 */
public class DialogUtils {

    /**
     * Explains why a permission is asked. OK continues to the system prompt (request.proceed()),
     * the negative button gives up (request.cancel()). It cannot be dismissed otherwise, so one
     * of the two always runs.
     */
    public static void showPermissionDialog(Activity activity, final PermissionRequest request,
                                            @StringRes int title, @StringRes int message,
                                            @StringRes int negative) {
        // The builder resolves the three string resource ids when it shows the dialog, which is
        // attached to the activity's window, so the activity must still be alive at that point.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request.proceed())
                .setNegativeButton(negative, (dialog, which) -> request.cancel())
                .show();
    }

    /**
     * For a permission that was denied for good. OK opens this app's page in the system settings,
     * where the user can grant it; the negative button only closes the dialog.
     */
    public static void showSettingsDialog(final Activity activity, @StringRes int title,
                                          @StringRes int message, @StringRes int negative) {
        // The data uri has the form package:<this app's package name>, which
        // ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's page. Unlike the permission
        // dialog, this one can also be closed with back or an outside tap.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(negative, null)
                .show();
    }

}
