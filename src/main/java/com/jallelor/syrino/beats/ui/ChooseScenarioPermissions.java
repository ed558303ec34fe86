/*
 * Checks the fine-location permission before the outdoor scenario starts.
 * requestLocationPermission either starts at once, asks the activity to show a rationale, or asks
 * the system. The activity must pass the system's answer to handleLocationResult. Request code 0
 * links the request to its result on both sides.
 */
package com.jallelor.syrino.beats.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChooseScenarioPermissions {
  private static final String[] LOCATION_PERMISSIONS = new String[] {
      "android.permission.ACCESS_FINE_LOCATION"
  };

  // The location request always uses request code 0.
  static void requestLocationPermission(@NonNull ChooseScenarioActivity target) {
    if (PermissionUtils.hasSelfPermissions((Context) target, LOCATION_PERMISSIONS)) {
      target.startOutdoorIfPermitted();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
      target.showPermissionRationale(new WeakPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 0);
    }
  }

  static void handleLocationResult(@NonNull ChooseScenarioActivity target, int requestCode, int[] grantResults) {
    if (requestCode == 0) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startOutdoorIfPermitted();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
        target.showPermissionNeverAsk();
      } else {
        target.onPermissionDenied();
      }
    }
  }

  /**
   * Holds the activity weakly, so a pending rationale does not keep a finished activity in memory;
   * proceed and cancel then do nothing.
   */
  private static final class WeakPermissionRequest implements PermissionRequest {
    private final WeakReference<ChooseScenarioActivity> weakTarget;

    private WeakPermissionRequest(@NonNull ChooseScenarioActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      ChooseScenarioActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, 0);
    }

    @Override
    public void cancel() {
      ChooseScenarioActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDenied();
    }
  }
}
