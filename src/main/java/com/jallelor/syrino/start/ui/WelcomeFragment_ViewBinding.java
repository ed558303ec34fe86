/*
 * Sets WelcomeFragment's single wheel field from the welcome_wheel view of its layout and nulls it
 * again on unbind.
 */
package com.jallelor.syrino.start.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    target.wheel = Utils.findRequiredViewAsType(source, R.id.welcome_wheel, "field 'wheel'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // A second unbind throws, because the first one already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheel = null;
  }
}
