// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.PolylineOptions (the real SDK is not on the class path).
package com.amap.api.maps.model;

import java.util.List;

/**
 * A line through the points for the stand-in MapView. As in AMap, colour i belongs to segment i,
 * segments past the last colour take the last one, and with a gradient each segment blends into
 * the next segment's colour.
 */
public final class PolylineOptions {
  private float width = 10f;
  private boolean useGradient;
  private List<Integer> colorValues;
  private List<LatLng> points;

  public PolylineOptions width(float width) {
    this.width = width;
    return this;
  }

  public PolylineOptions useGradient(boolean useGradient) {
    this.useGradient = useGradient;
    return this;
  }

  public PolylineOptions colorValues(List<Integer> colorValues) {
    this.colorValues = colorValues;
    return this;
  }

  public void setPoints(List<LatLng> points) {
    this.points = points;
  }

  public float getWidth() {
    return width;
  }

  public boolean isUseGradient() {
    return useGradient;
  }

  public List<Integer> getColorValues() {
    return colorValues;
  }

  public List<LatLng> getPoints() {
    return points;
  }
}
