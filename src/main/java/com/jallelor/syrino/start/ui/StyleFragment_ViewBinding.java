/*
 * Binds StyleFragment's style image and done button from its inflated view and clears both on
 * unbind, after which show and hide skip the animation because the image is null.
 */
package com.jallelor.syrino.start.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StyleFragment_ViewBinding implements Unbinder {
  private StyleFragment target;

  @UiThread
  public StyleFragment_ViewBinding(StyleFragment target, View source) {
    this.target = target;

    // The string names the field in the exception thrown when the id is missing or the view type
    // does not match.
    target.styleGroupView = Utils.findRequiredViewAsType(source, R.id.style_group, "field 'styleGroupView'", SimpleDraweeView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneButton'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StyleFragment target = this.target;
    // Refuses a second unbind, since the target reference was already dropped by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.styleGroupView = null;
    target.doneButton = null;
  }
}
