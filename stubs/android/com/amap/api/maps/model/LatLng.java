// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.LatLng (the real SDK is not on the class path).
package com.amap.api.maps.model;

/**
 * A geographic point in degrees.
 */
public class LatLng {
  public final double latitude;
  public final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
