// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.MarkerOptions (the real SDK is not on the class path).
package com.amap.api.maps.model;

/**
 * A marker for the stand-in MapView: an icon whose anchor point (fractions of the icon's width and
 * height) sits on the position.
 */
public final class MarkerOptions {
  private BitmapDescriptor icon;
  private float anchorU = 0.5f;
  private float anchorV = 1f;
  private LatLng position;
  private boolean draggable;
  private boolean visible = true;

  public MarkerOptions icon(BitmapDescriptor icon) {
    this.icon = icon;
    return this;
  }

  public MarkerOptions anchor(float u, float v) {
    this.anchorU = u;
    this.anchorV = v;
    return this;
  }

  public MarkerOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public MarkerOptions draggable(boolean draggable) {
    this.draggable = draggable;
    return this;
  }

  public MarkerOptions visible(boolean visible) {
    this.visible = visible;
    return this;
  }

  public BitmapDescriptor getIcon() {
    return icon;
  }

  public float getAnchorU() {
    return anchorU;
  }

  public float getAnchorV() {
    return anchorV;
  }

  public LatLng getPosition() {
    return position;
  }

  public boolean isVisible() {
    return visible;
  }
}
