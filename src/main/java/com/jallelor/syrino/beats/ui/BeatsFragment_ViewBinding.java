/*
 * Connects BeatsFragment's view fields to the inflated layout, following the ButterKnife binding
 * pattern. The constructor finds each view by id and assigns it to the fragment, and unbind clears
 * the fields again. Every lookup goes through Utils.findRequiredView or findRequiredViewAsType,
 * which fail when the id is missing or the view has the wrong type, and the quoted field name
 * labels that failure.
 */
package com.jallelor.syrino.beats.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.jallelor.syrino.ui.BallsAnimatorView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BeatsFragment_ViewBinding implements Unbinder {

  /**
   * The bound fragment; it is null after unbind, which is how a second unbind is detected.
   */
  private BeatsFragment fragment;

  @UiThread
  public BeatsFragment_ViewBinding(BeatsFragment fragment, View view) {
    this.fragment = fragment;

    // Each id here must match an @BindView field in BeatsFragment and its declared type; a new
    // bound field there needs a matching line here and another in unbind.
    fragment.item1 = Utils.findRequiredViewAsType(view, R.id.item1, "field 'item1'", ViewGroup.class);
    fragment.item2 = Utils.findRequiredViewAsType(view, R.id.item2, "field 'item2'", ViewGroup.class);
    fragment.item3 = Utils.findRequiredViewAsType(view, R.id.item3, "field 'item3'", ViewGroup.class);
    fragment.itemIcon1 = Utils.findRequiredViewAsType(view, R.id.item_icon1, "field 'itemIcon1'", ImageView.class);
    fragment.itemIcon2 = Utils.findRequiredViewAsType(view, R.id.item_icon2, "field 'itemIcon2'", ImageView.class);
    fragment.itemIcon3 = Utils.findRequiredViewAsType(view, R.id.item_icon3, "field 'itemIcon3'", ImageView.class);
    fragment.itemText1 = Utils.findRequiredViewAsType(view, R.id.item_text1, "field 'itemText1'", TextView.class);
    fragment.itemText2 = Utils.findRequiredViewAsType(view, R.id.item_text2, "field 'itemText2'", TextView.class);
    fragment.itemText3 = Utils.findRequiredViewAsType(view, R.id.item_text3, "field 'itemText3'", TextView.class);
    // seekbarParent is declared as a plain View, so it is looked up without a type cast.
    fragment.seekbarParent = Utils.findRequiredView(view, R.id.seekbar_parent, "field 'seekbarParent'");
    fragment.bpmBar = Utils.findRequiredViewAsType(view, R.id.bpm_bar, "field 'bpmBar'", SeekBar.class);
    fragment.pauseText = Utils.findRequiredViewAsType(view, R.id.pause_text, "field 'pauseText'", TextView.class);
    fragment.playButton = Utils.findRequiredViewAsType(view, R.id.play_button, "field 'playButton'", SimpleDraweeView.class);
    fragment.stopButton = Utils.findRequiredViewAsType(view, R.id.stop_button, "field 'stopButton'", SimpleDraweeView.class);
    fragment.pauseButton = Utils.findRequiredViewAsType(view, R.id.pause_button, "field 'pauseButton'", SimpleDraweeView.class);
    fragment.ballsView = Utils.findRequiredViewAsType(view, R.id.ball_view, "field 'ballsView'", BallsAnimatorView.class);
    fragment.ballsViewGause = Utils.findRequiredViewAsType(view, R.id.ball_view_gause, "field 'ballsViewGause'", BallsAnimatorView.class);
    fragment.textButton = Utils.findRequiredViewAsType(view, R.id.text_button, "field 'textButton'", ConstraintLayout.class);
    fragment.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeatsFragment fragment = this.fragment;
    // Unbinding twice throws IllegalStateException.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.fragment = null;

    // Nulling every field drops the fragment's references to the view hierarchy, so code using
    // these fields after unbind sees null.
    fragment.item1 = null;
    fragment.item2 = null;
    fragment.item3 = null;
    fragment.itemIcon1 = null;
    fragment.itemIcon2 = null;
    fragment.itemIcon3 = null;
    fragment.itemText1 = null;
    fragment.itemText2 = null;
    fragment.itemText3 = null;
    fragment.seekbarParent = null;
    fragment.bpmBar = null;
    fragment.pauseText = null;
    fragment.playButton = null;
    fragment.stopButton = null;
    fragment.pauseButton = null;
    fragment.ballsView = null;
    fragment.ballsViewGause = null;
    fragment.textButton = null;
    fragment.toolbar = null;
  }
}
