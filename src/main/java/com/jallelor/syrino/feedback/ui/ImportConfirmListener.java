/*
 * Positive-button handler that passes the stored Uri to attachImage on the stored activity.
 */
package com.jallelor.syrino.feedback.ui;

import android.content.DialogInterface;

class ImportConfirmListener implements DialogInterface.OnClickListener {
    final FileImportDialog owner;

    ImportConfirmListener(FileImportDialog fileImportDialog) {
        this.owner = fileImportDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.attachImage(owner.uri);
    }
}
