/*
 * Shows a stored route: a caller builds the launch intent with createIntent, and onCreate inflates
 * the layout, binds the views, hands the map to MapManager and marks the route's ends from the
 * decoded positions.
 */
package com.jallelor.syrino.gallery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.jallelor.syrino.R;
import com.jallelor.syrino.location.MapManager;
import com.jallelor.syrino.ui.BaseActivity;
import com.jallelor.syrino.util.CodecUtils;

/**
 * Shows the route of one run on a full-screen map. Unlike the map card of RunningResultActivity,
 * the map keeps its gestures. The positions come as the "lng,lat;lng,lat" string of the record.
 */
public class ViewMapActivity extends BaseActivity {

  @BindView(R.id.route_map_view) MapView mMapView;
  @BindView(R.id.bt_start) Button startButton;
  @BindView(R.id.bt_stop) Button stopButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_map);
    // Binding must follow setContentView, since the fields are looked up in the inflated layout
    // and would stay null otherwise.
    ButterKnife.bind(this);
    // MapManager creates the map and forwards pause and destroy to it.
    MapManager manager = new MapManager(this, mMapView);
    manager.addEndpointMarkers(CodecUtils.parseLatLngList(getIntent().getStringExtra("positions")));
  }

  /**
   * The extra key here must match the one read in onCreate.
   */
  public static Intent createIntent(Context context, String positions) {
    Intent intent = new Intent(context, ViewMapActivity.class);
    intent.putExtra("positions", positions);
    return intent;
  }
}
