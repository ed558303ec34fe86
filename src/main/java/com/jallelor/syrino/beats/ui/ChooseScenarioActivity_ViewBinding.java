/*
 * Puts the choose-scenario screen's toolbar and two image buttons into the activity's fields, and
 * clears them again. The constructor finds each view by id and checks its type, failing if one is
 * missing. unbind then runs once and drops the target so the activity is no longer held.
 */
package com.jallelor.syrino.beats.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;

public class ChooseScenarioActivity_ViewBinding implements Unbinder {
  private ChooseScenarioActivity target;

  @UiThread
  public ChooseScenarioActivity_ViewBinding(ChooseScenarioActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.choose_scenario_toolbar, "field 'toolbar'", Toolbar.class);
    target.outdoorButton = Utils.findRequiredViewAsType(source, R.id.outdoor_button, "field 'outdoorButton'", ImageView.class);
    target.treadmillButton = Utils.findRequiredViewAsType(source, R.id.treadmill_button, "field 'treadmillButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseScenarioActivity target = this.target;
    // A second unbind call fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.outdoorButton = null;
    target.treadmillButton = null;
  }
}
