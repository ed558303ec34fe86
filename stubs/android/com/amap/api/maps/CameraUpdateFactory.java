// Stand-in for the AMap 3D map SDK's com.amap.api.maps.CameraUpdateFactory (the real SDK is not on the class path).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {
  }

  public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
    return new CameraUpdate(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
  }
}
