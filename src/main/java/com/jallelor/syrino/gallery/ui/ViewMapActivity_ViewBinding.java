/*
 * Connects ViewMapActivity to its layout: the constructor finds the route map view and the start
 * and stop buttons in the source view and stores them in the activity's fields. unbind() sets them
 * back to null and throws if called a second time.
 */
package com.jallelor.syrino.gallery.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.jallelor.syrino.R;

public class ViewMapActivity_ViewBinding implements Unbinder {
  private ViewMapActivity target;

  @UiThread
  public ViewMapActivity_ViewBinding(ViewMapActivity target, View source) {
    this.target = target;

    // Each id must exist with the given type, or construction fails.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.route_map_view, "field 'mMapView'", MapView.class);
    target.startButton = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'startButton'", Button.class);
    target.stopButton = Utils.findRequiredViewAsType(source, R.id.bt_stop, "field 'stopButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.startButton = null;
    target.stopButton = null;
  }
}
