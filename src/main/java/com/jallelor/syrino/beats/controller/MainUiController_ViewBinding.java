/*
 * Connects a MainUiController to its layout by looking up each annotated view by id and writing it
 * into the controller's matching field, and clears those fields again on unbind. The constructor
 * fails if any view is missing or has a different type, so the layout must contain all thirteen
 * ids. unbind may be called only once per binding.
 */
package com.jallelor.syrino.beats.controller;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainUiController_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; its null value marks the bindings as cleared.
   */
  private MainUiController target;

  @UiThread
  public MainUiController_ViewBinding(MainUiController target, View source) {
    // The fields are written directly, which is why they are not private in the controller.
    this.target = target;

    // Each lookup checks both that the view exists and its type; the quoted field name is used in
    // the failure message.
    target.textButton = Utils.findRequiredViewAsType(source, R.id.text_button, "field 'textButton'", ConstraintLayout.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.unit_text, "field 'unitText'", TextView.class);
    target.pauseButton = Utils.findRequiredViewAsType(source, R.id.pause_button, "field 'pauseButton'", SimpleDraweeView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", SimpleDraweeView.class);
    target.stopButton = Utils.findRequiredViewAsType(source, R.id.stop_button, "field 'stopButton'", SimpleDraweeView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_view1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'textView2'", TextView.class);
    target.pauseText = Utils.findRequiredViewAsType(source, R.id.pause_text, "field 'pauseText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ConstraintLayout.class);
    target.bpmBar = Utils.findRequiredViewAsType(source, R.id.bpm_bar, "field 'bpmBar'", SeekBar.class);
    target.bpmBarMin = Utils.findRequiredViewAsType(source, R.id.bpm_bar_min, "field 'bpmBarMin'", TextView.class);
    target.bpmBarMax = Utils.findRequiredViewAsType(source, R.id.bpm_bar_max, "field 'bpmBarMax'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainUiController target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeated call is rejected even
    // if clearing fails partway.
    this.target = null;

    // Nulling the fields lets the views be collected while the controller object is still
    // referenced.
    target.textButton = null;
    target.progressText = null;
    target.unitText = null;
    target.pauseButton = null;
    target.playButton = null;
    target.stopButton = null;
    target.textView1 = null;
    target.textView2 = null;
    target.pauseText = null;
    target.progressBar = null;
    target.bpmBar = null;
    target.bpmBarMin = null;
    target.bpmBarMax = null;
  }
}
