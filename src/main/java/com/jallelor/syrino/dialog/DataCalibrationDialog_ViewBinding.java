/*
 * Connects DataCalibrationDialog's annotated fields to the views of its layout: the constructor
 * finds each view by id and casts it, and unbind clears the references again. ButterKnife.bind
 * creates an instance for the dialog in onCreateView.
 */
package com.jallelor.syrino.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;

public class DataCalibrationDialog_ViewBinding implements Unbinder {
  private DataCalibrationDialog target;

  /**
   * findRequiredViewAsType throws when an id is absent from the layout or its view has another
   * type, so the layout must contain all eight views.
   */
  @UiThread
  public DataCalibrationDialog_ViewBinding(DataCalibrationDialog target, View source) {
    this.target = target;

    target.timeVal = Utils.findRequiredViewAsType(source, R.id.result_calibration_time, "field 'timeVal'", EditText.class);
    target.fatVal = Utils.findRequiredViewAsType(source, R.id.result_calibration_fatburn, "field 'fatVal'", EditText.class);
    target.distanceVal = Utils.findRequiredViewAsType(source, R.id.result_calibration_distance, "field 'distanceVal'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.result_calibration_save, "field 'saveButton'", Button.class);
    target.distanceButton = Utils.findRequiredViewAsType(source, R.id.result_calibration_distance_btn, "field 'distanceButton'", ImageView.class);
    target.fatButton = Utils.findRequiredViewAsType(source, R.id.result_calibration_fatburn_btn, "field 'fatButton'", ImageView.class);
    target.timeButton = Utils.findRequiredViewAsType(source, R.id.result_calibration_time_btn, "field 'timeButton'", ImageView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'constraintLayout'", ConstraintLayout.class);
  }

  /**
   * Works once: a second call throws IllegalStateException because target is already null.
   * Afterwards the dialog's view fields are null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    DataCalibrationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeVal = null;
    target.fatVal = null;
    target.distanceVal = null;
    target.saveButton = null;
    target.distanceButton = null;
    target.fatButton = null;
    target.timeButton = null;
    target.constraintLayout = null;
  }
}
