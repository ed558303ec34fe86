// Stand-in for the AMap 3D map SDK's com.amap.api.maps.AMap (the real SDK is not on the class path).
package com.amap.api.maps;

import android.graphics.Bitmap;

import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a stand-in MapView: keeps the polylines, markers and camera that the view draws.
 * There is no base map, my-location layer or custom style.
 */
public final class AMap {
  private final MapView mapView;
  private final UiSettings uiSettings = new UiSettings();
  final List<PolylineOptions> polylines = new ArrayList<>();
  final List<MarkerOptions> markers = new ArrayList<>();
  CameraUpdate camera;

  public interface OnMapScreenShotListener {
    void onMapScreenShot(Bitmap bitmap);

    /** status is 1 once the map has been drawn completely. */
    void onMapScreenShot(Bitmap bitmap, int status);
  }

  AMap(MapView mapView) {
    this.mapView = mapView;
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public void setMyLocationEnabled(boolean enabled) {
  }

  public void setCustomMapStylePath(String path) {
  }

  public void setMapCustomEnable(boolean enabled) {
  }

  public void setMyLocationStyle(MyLocationStyle style) {
  }

  /**
   * Returns nothing here, unlike AMap, whose addMarker returns the added Marker; addPolyline below
   * likewise returns no Polyline.
   */
  public void addMarker(MarkerOptions options) {
    markers.add(options);
    mapView.invalidate();
  }

  public void addPolyline(PolylineOptions options) {
    polylines.add(options);
    mapView.invalidate();
  }

  public void moveCamera(CameraUpdate update) {
    camera = update;
    mapView.invalidate();
  }

  /**
   * Draws the map as it is now into a bitmap of the view's size and hands it to both callbacks.
   */
  public void getMapScreenShot(OnMapScreenShotListener listener) {
    Bitmap bitmap = mapView.drawToBitmap();
    listener.onMapScreenShot(bitmap);
    listener.onMapScreenShot(bitmap, 1);
  }
}
