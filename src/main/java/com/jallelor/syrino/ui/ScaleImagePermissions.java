/*
 * Static helpers driven by ScaleImageActivity: it calls pickImage to start, and its permission
 * callback must forward here to onRequestPermissionsResult. A grant on either path ends in reCrop
 * and a refusal in showPermissionDenied. The rationale dialog gets a PickImagePermissionRequest
 * whose proceed re-enters the same request.
 */
package com.jallelor.syrino.ui;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs the storage permission flow before ScaleImageActivity picks an image: pick when granted,
 * show the rationale when the system asks for one, otherwise request. Requesting and result
 * handling must agree on request code 0.
 */
final class ScaleImagePermissions {
    /**
     * One array serves the check, the rationale test and both request calls, so the permission
     * asked for is always the one checked.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    static void pickImage(@NonNull ScaleImageActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.reCrop();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            target.showRationale(new PickImagePermissionRequest(target));
        } else {
            // The answer arrives asynchronously in the activity's permission callback, not here.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 0);
        }
    }

    // Results with any other request code are ignored.
    static void onRequestPermissionsResult(@NonNull ScaleImageActivity target, int requestCode,
                                           int[] grantResults) {
        if (requestCode == 0) {
            // True only when every entry of the result is a grant; with one permission that is its
            // single entry.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.reCrop();
            } else {
                target.showPermissionDenied();
            }
        }
    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive. Both actions
     * do nothing once the activity is collected.
     */
    private static final class PickImagePermissionRequest implements PermissionRequest {
        private final WeakReference<ScaleImageActivity> weakTarget;

        private PickImagePermissionRequest(@NonNull ScaleImageActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ScaleImageActivity target = weakTarget.get();
            if (target == null) return;
            // Uses the same request code 0, so the answer takes the same path as a direct request.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 0);
        }

        @Override
        public void cancel() {
            ScaleImageActivity target = weakTarget.get();
            if (target == null) return;
            target.showPermissionDenied();
        }
    }
}
