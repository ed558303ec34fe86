/*
 * Links the editing screen's twelve views to the fields of EditingActivity and later unlinks them.
 * The constructor finds every field in the given root view by id and checks its type. unbind
 * clears the same fields and the stored target, and may run only once.
 */
package com.jallelor.syrino.beats.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EditingActivity_ViewBinding implements Unbinder {
  private EditingActivity target;

  @UiThread
  public EditingActivity_ViewBinding(EditingActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type. A layout change that drops one of these ids therefore breaks the screen at
    // bind time.
    target.styleLayout = Utils.findRequiredViewAsType(source, R.id.style_layout, "field 'styleLayout'", ConstraintLayout.class);
    target.styleImage = Utils.findRequiredViewAsType(source, R.id.style_image, "field 'styleImage'", SimpleDraweeView.class);
    target.styleTitle = Utils.findRequiredViewAsType(source, R.id.style_title, "field 'styleTitle'", TextView.class);
    target.distanceLayout = Utils.findRequiredViewAsType(source, R.id.distance_layout, "field 'distanceLayout'", ConstraintLayout.class);
    target.distanceCheck = Utils.findRequiredViewAsType(source, R.id.distance_check, "field 'distanceCheck'", SimpleDraweeView.class);
    target.durationLayout = Utils.findRequiredViewAsType(source, R.id.duration_layout, "field 'durationLayout'", ConstraintLayout.class);
    target.durationCheck = Utils.findRequiredViewAsType(source, R.id.duration_check, "field 'durationCheck'", SimpleDraweeView.class);
    target.paceLayout = Utils.findRequiredViewAsType(source, R.id.pace_layout, "field 'paceLayout'", ConstraintLayout.class);
    target.paceCheck = Utils.findRequiredViewAsType(source, R.id.pace_check, "field 'paceCheck'", SimpleDraweeView.class);
    target.burnLayout = Utils.findRequiredViewAsType(source, R.id.burn_layout, "field 'burnLayout'", ConstraintLayout.class);
    target.burnCheck = Utils.findRequiredViewAsType(source, R.id.burn_check, "field 'burnCheck'", SimpleDraweeView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.editing_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditingActivity target = this.target;
    // The target is read and nulled first, so a repeated call is caught here before any field is
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on every view field of the activity is null, and the views are no longer held
    // through it.
    target.styleLayout = null;
    target.styleImage = null;
    target.styleTitle = null;
    target.distanceLayout = null;
    target.distanceCheck = null;
    target.durationLayout = null;
    target.durationCheck = null;
    target.paceLayout = null;
    target.paceCheck = null;
    target.burnLayout = null;
    target.burnCheck = null;
    target.toolbar = null;
  }
}
