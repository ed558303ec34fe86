// Stand-in for the AMap 3D map SDK's com.amap.api.maps.UiSettings (the real SDK is not on the class path).
package com.amap.api.maps;

/**
 * The stand-in map shows no buttons or zoom controls and takes no gestures, so these settings
 * change nothing.
 */
public final class UiSettings {
  UiSettings() {
  }

  public void setMyLocationButtonEnabled(boolean enabled) {
  }

  public void setZoomControlsEnabled(boolean enabled) {
  }

  public void setAllGesturesEnabled(boolean enabled) {
  }
}
