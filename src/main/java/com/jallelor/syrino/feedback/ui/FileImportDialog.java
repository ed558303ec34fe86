/*
 * Shows a yes/no dialog asking whether to import the picked file; yes hands the activity and Uri
 * to ImportConfirmListener, and no just closes the dialog.
 */
package com.jallelor.syrino.feedback.ui;

import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.jallelor.syrino.R;

class FileImportDialog implements Runnable {
    final FeedbackActivity activity;
    final Uri uri;

    FileImportDialog(FeedbackActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.feedback_confirm_import)
                .setPositiveButton(R.string.feedback_confirm_yes,
                        new ImportConfirmListener(this))
                .setNegativeButton(R.string.dialog_negative_btn, null)
                .show();
    }
}
