/*
 * Handles the storage write permission needed to share from RunningResultActivity.
 * requestStoragePermission() shares at once if access is granted, shows a rationale dialog with a
 * StoragePermissionRequest, or asks the system directly. onRequestPermissionResult() finishes the
 * flow when the activity forwards the answer. Each path uses request code 2, which the result
 * handler matches.
 */
package com.jallelor.syrino.gallery.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RunningResultPermissions {
  private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds the activity weakly; if it has been collected, proceed() and cancel() do nothing.
   */
  private static final class StoragePermissionRequest implements PermissionRequest {
    private final WeakReference<RunningResultActivity> activity;

    private StoragePermissionRequest(@NonNull RunningResultActivity activity) {
      this.activity = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
      RunningResultActivity activity = this.activity.get();
      if (activity == null) {
        return;
      }
      ActivityCompat.requestPermissions(activity, storagePermissions, 2);
    }

    @Override
    public void cancel() {
      RunningResultActivity activity = this.activity.get();
      if (activity == null) {
        return;
      }
      activity.showPermissionDenied();
    }
  }

  static void requestStoragePermission(@NonNull RunningResultActivity target) {
    if (PermissionUtils.hasSelfPermissions(
        target,
        storagePermissions)) {
      target.shareAfterPermission();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
      target.showPermissionRationale(new StoragePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, storagePermissions, 2);
    }
  }

  static void onRequestPermissionResult(
      @NonNull RunningResultActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 2:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.shareAfterPermission();
        } else {
          // A refusal with no rationale to show leads to the never-ask message instead of the
          // plain denial toast.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.showPermissionNeverAsk();
          } else {
            target.showPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
