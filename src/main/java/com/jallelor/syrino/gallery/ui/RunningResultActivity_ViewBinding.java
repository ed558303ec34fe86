/*
 * Connects RunningResultActivity to its layout. The constructor looks up, by id in the source
 * view, each view the activity uses: the stats and average texts, the five pairs of comparison
 * progress bars, the map image and map view, the diagram, both cards, the scroll view and the
 * toolbar. It stores each one in the matching activity field. unbind() detaches the activity and
 * sets every one of those fields back to null, and it can run only once.
 */
package com.jallelor.syrino.gallery.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.jallelor.syrino.R;
import com.jallelor.syrino.ui.DiagramView;

public class RunningResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind() is detected.
   */
  private RunningResultActivity target;

  @UiThread
  public RunningResultActivity_ViewBinding(RunningResultActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The plain texts receive the animated values of the run; the average texts receive the
    // formatted values of the average record.
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distanceText'", TextView.class);
    target.distanceAverText = Utils.findRequiredViewAsType(source, R.id.distance_average, "field 'distanceAverText'", TextView.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'durationText'", TextView.class);
    target.durationAverText = Utils.findRequiredViewAsType(source, R.id.duration_average, "field 'durationAverText'", TextView.class);
    target.paceText = Utils.findRequiredViewAsType(source, R.id.pace_text, "field 'paceText'", TextView.class);
    target.paceAverText = Utils.findRequiredViewAsType(source, R.id.pace_average, "field 'paceAverText'", TextView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'rateText'", TextView.class);
    target.rateAverText = Utils.findRequiredViewAsType(source, R.id.rate_average, "field 'rateAverText'", TextView.class);
    target.bpmText = Utils.findRequiredViewAsType(source, R.id.bpm_text, "field 'bpmText'", TextView.class);
    target.bpmAverText = Utils.findRequiredViewAsType(source, R.id.bpm_average, "field 'bpmAverText'", TextView.class);
    // In updateComparison(), bar 1 of each pair shows the run and bar 2 the average.
    target.distanceProgress1 = Utils.findRequiredViewAsType(source, R.id.progress_1_distance, "field 'distanceProgress1'", ProgressBar.class);
    target.distanceProgress2 = Utils.findRequiredViewAsType(source, R.id.progress_2_distance, "field 'distanceProgress2'", ProgressBar.class);
    target.durationProgress1 = Utils.findRequiredViewAsType(source, R.id.progress_1_duration, "field 'durationProgress1'", ProgressBar.class);
    target.durationProgress2 = Utils.findRequiredViewAsType(source, R.id.progress_2_duration, "field 'durationProgress2'", ProgressBar.class);
    target.paceProgress1 = Utils.findRequiredViewAsType(source, R.id.progress_1_pace, "field 'paceProgress1'", ProgressBar.class);
    target.paceProgress2 = Utils.findRequiredViewAsType(source, R.id.progress_2_pace, "field 'paceProgress2'", ProgressBar.class);
    target.rateProgress1 = Utils.findRequiredViewAsType(source, R.id.progress_1_rate, "field 'rateProgress1'", ProgressBar.class);
    target.rateProgress2 = Utils.findRequiredViewAsType(source, R.id.progress_2_rate, "field 'rateProgress2'", ProgressBar.class);
    target.bpmProgress1 = Utils.findRequiredViewAsType(source, R.id.progress_1_bpm, "field 'bpmProgress1'", ProgressBar.class);
    target.bpmProgress2 = Utils.findRequiredViewAsType(source, R.id.progress_2_bpm, "field 'bpmProgress2'", ProgressBar.class);
    // The map image shows the route screenshot that setupMap() takes through the map view bound
    // below.
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.map_image, "field 'mapImage'", ImageView.class);
    target.diagramView = Utils.findRequiredViewAsType(source, R.id.diagram_view, "field 'diagramView'", DiagramView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    // The share image is rendered from this scroll view.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.mapHolder = Utils.findRequiredViewAsType(source, R.id.map_card, "field 'mapHolder'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunningResultActivity target = this.target;
    // A second call fails here instead of nulling fields on an activity this binding no longer
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the activity's view fields read as null.
    target.toolbar = null;
    target.distanceText = null;
    target.distanceAverText = null;
    target.durationText = null;
    target.durationAverText = null;
    target.paceText = null;
    target.paceAverText = null;
    target.rateText = null;
    target.rateAverText = null;
    target.bpmText = null;
    target.bpmAverText = null;
    target.distanceProgress1 = null;
    target.distanceProgress2 = null;
    target.durationProgress1 = null;
    target.durationProgress2 = null;
    target.paceProgress1 = null;
    target.paceProgress2 = null;
    target.rateProgress1 = null;
    target.rateProgress2 = null;
    target.bpmProgress1 = null;
    target.bpmProgress2 = null;
    target.mapImage = null;
    target.diagramView = null;
    target.cardView = null;
    target.scrollView = null;
    target.mapView = null;
    target.mapHolder = null;
  }
}
