/*
 * Runs the read-storage permission flow for FeedbackActivity. requestStoragePermission opens the
 * file picker at once if access is already granted, shows a rationale first if the system asks for
 * one, and otherwise requests access with code 1. handlePermissionResult turns the answer for code
 * 1 into the picker, the settings dialog or the denied toast.
 */
package com.jallelor.syrino.feedback.ui;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    static void requestStoragePermission(
            @NonNull FeedbackActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.openFilePicker();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            target.showPermissionRationale(new FilePickerPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 1);
        }
    }

    static void handlePermissionResult(
            @NonNull FeedbackActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // verifyPermissions requires every entry in grantResults to be granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openFilePicker();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.showPermissionNeverAsk();
                } else {
                    target.showPermissionDenied();
                }
                break;
        }
    }

    /**
     * Passed to the rationale dialog: proceed asks the system again with the same code, and cancel
     * shows the denied toast.
     */
    private final static class FilePickerPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a waiting dialog does not keep a closed activity in memory; both methods
         * do nothing once it is gone.
         */
        private final WeakReference<FeedbackActivity> activityRef;

        @Override
        public void proceed() {
            FeedbackActivity activity = activityRef.get();
            if (activity == null){
                return;
            }
            ActivityCompat.requestPermissions(activity,
                    STORAGE_PERMISSIONS,
                    1);
        }

        @Override
        public void cancel() {
            FeedbackActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showPermissionDenied();
        }

        private FilePickerPermissionRequest(@NonNull FeedbackActivity activity) {
            this.activityRef = new WeakReference<FeedbackActivity>(activity);
        }
    }
}
