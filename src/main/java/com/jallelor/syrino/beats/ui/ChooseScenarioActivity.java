/*
 * Lets the user pick an outdoor or treadmill run and returns the choice as RESULT_OK with a
 * boolean "outdoor" extra on the launching intent. The treadmill button finishes at once. The
 * outdoor button either finishes at once or first goes through a location permission request via
 * ChooseScenarioPermissions, with dialogs and outcomes handled by the package-private methods
 * here. Outdoor is also returned when request code 1 comes back with GPS enabled.
 */
package com.jallelor.syrino.beats.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.location.LocationTracker;
import com.jallelor.syrino.util.DialogUtils;
import com.jallelor.syrino.util.LocaleUtils;
import com.jallelor.syrino.ui.BaseActivity;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ChooseScenarioActivity extends BaseActivity {

  @BindView(R.id.choose_scenario_toolbar)
  Toolbar toolbar;

  @BindView(R.id.outdoor_button)
  ImageView outdoorButton;

  @BindView(R.id.treadmill_button)
  ImageView treadmillButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_scenario);
    ButterKnife.bind(this);

    setTitle(getString(R.string.title_choose_scenario));
    setSupportActionBar(toolbar);

    // Locales such as zh_CN or zh_TW get the images with Chinese text; every other locale gets the
    // English images.
    if (LocaleUtils.getLocale(this).toString().startsWith("zh_")) {
      outdoorButton.setImageResource(R.drawable.img_choose_scenario_outdoor_cn);
      treadmillButton.setImageResource(R.drawable.img_choose_scenario_indoor_cn);

    } else {
      outdoorButton.setImageResource(R.drawable.img_choose_scenario_outdoor_en);
      treadmillButton.setImageResource(R.drawable.img_choose_scenario_indoor_en);
    }

    outdoorButton.setOnClickListener(
        v -> {
          // When location is enabled, the permission flow runs first; otherwise outdoor is
          // returned straight away without it.
          if (LocationTracker.isLocationEnabled(this)) {
            ChooseScenarioPermissions.requestLocationPermission(this);

          } else {
            finishWithScenario(true);
          }
        });

    treadmillButton.setOnClickListener(v -> finishWithScenario(false));
  }

  /**
   * A denial leaves the activity open, so the user can still pick either scenario.
   */
  void onPermissionDenied() {}

  void showPermissionNeverAsk() {
    DialogUtils.showSettingsDialog(
        this, R.string.setting, R.string.rationale_permission_location, R.string.deny);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passes the grant results on to ChooseScenarioPermissions.
    ChooseScenarioPermissions.handleLocationResult(this, requestCode, grantResults);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Finishes as outdoor only if GPS is on when request code 1 returns; otherwise the picker
    // stays open.
    if (requestCode == 1 && LocationTracker.isGpsEnabled(this, false)) {
      finishWithScenario(true);
    }
  }

  void showPermissionRationale(final PermissionRequest request) {
    DialogUtils.showPermissionDialog(
        this,
        request,
        R.string.allow,
        R.string.rationale_permission_location,
        R.string.deny);
  }

  void startOutdoorIfPermitted() {
    // If checkGpsEnabled returns false, the activity stays open and nothing is returned yet.
    if (LocationTracker.checkGpsEnabled(this)) {
      finishWithScenario(true);
    }
  }

  private void finishWithScenario(boolean isOutdoor) {
    UmengHelper.trackUserAction(getApplicationContext(),
        isOutdoor ? UmengHelper.UserAction.OUTDOOR : UmengHelper.UserAction.TREADMILL);

    // The extra is added to this activity's own launching intent, which is then returned as the
    // result data; BeatsFragment reads it to choose between outdoor and treadmill.
    setResult(Activity.RESULT_OK, getIntent().putExtra("outdoor", isOutdoor));
    finish();
  }
}
