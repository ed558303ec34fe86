/*
 * Looks up the photo view and change button in the source view and stores them in the activity's
 * fields; Utils.findRequiredViewAsType throws if either id is missing or has another type.
 */
package com.jallelor.syrino.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class ScaleImageActivity_ViewBinding implements Unbinder {
  private ScaleImageActivity target;

  @UiThread
  public ScaleImageActivity_ViewBinding(ScaleImageActivity target, View source) {
    this.target = target;

    target.photoDraweeView = Utils.findRequiredViewAsType(source, R.id.photo_drawee_view, "field 'photoDraweeView'", PhotoDraweeView.class);
    target.changeButton = Utils.findRequiredViewAsType(source, R.id.change_btn, "field 'changeButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScaleImageActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoDraweeView = null;
    target.changeButton = null;
  }
}
