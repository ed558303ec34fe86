/*
 * Fills BpmFragment's two view fields from an inflated layout and later clears them, so the
 * fragment holds no views after unbinding.
 */
package com.jallelor.syrino.start.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BpmFragment_ViewBinding implements Unbinder {
  private BpmFragment target;

  @UiThread
  public BpmFragment_ViewBinding(BpmFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given type, and the quoted field name
    // goes into that error message.
    target.bpmTextView = Utils.findRequiredViewAsType(source, R.id.bpm, "field 'bpmTextView'", TextView.class);
    target.wheel = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'wheel'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BpmFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of quietly nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bpmTextView = null;
    target.wheel = null;
  }
}
