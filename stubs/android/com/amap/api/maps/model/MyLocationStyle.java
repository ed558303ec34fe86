// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.MyLocationStyle (the real SDK is not on the class path).
package com.amap.api.maps.model;

/**
 * The look of the my-location dot. The stand-in map has no my-location layer, so it is only kept.
 */
public final class MyLocationStyle {
  private BitmapDescriptor myLocationIcon;
  private float anchorU = 0.5f;
  private float anchorV = 0.5f;

  public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
    this.myLocationIcon = icon;
    return this;
  }

  public MyLocationStyle anchor(float u, float v) {
    this.anchorU = u;
    this.anchorV = v;
    return this;
  }
}
