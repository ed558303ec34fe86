/*
 * Looks up the four views StartActivity uses by id in the given root view and stores them in its
 * fields, then on unbind nulls them and forgets the activity.
 */
package com.jallelor.syrino.start.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.jallelor.syrino.ui.BallsAnimatorView;

import me.relex.circleindicator.CircleIndicator;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so a
    // layout that drops one of these ids fails at bind time.
    target.ballsAnimatorView = Utils.findRequiredViewAsType(source, R.id.ball_animator, "field 'ballsAnimatorView'", BallsAnimatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", AppCompatButton.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ballsAnimatorView = null;
    target.viewPager = null;
    target.button = null;
    target.indicator = null;
  }
}
