// Stand-in for the AMap 3D map SDK's com.amap.api.maps.CameraUpdate (the real SDK is not on the class path).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/**
 * A camera that shows the bounds inside the view, less the padding in pixels.
 */
public final class CameraUpdate {
  final LatLngBounds bounds;
  final int paddingLeft;
  final int paddingRight;
  final int paddingTop;
  final int paddingBottom;

  CameraUpdate(LatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
    this.bounds = bounds;
    this.paddingLeft = paddingLeft;
    this.paddingRight = paddingRight;
    this.paddingTop = paddingTop;
    this.paddingBottom = paddingBottom;
  }
}
