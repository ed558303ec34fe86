// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.BitmapDescriptor (the real SDK is not on the class path).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An icon given by an app resource; the stand-in MapView loads it when it draws.
 */
public final class BitmapDescriptor {
  private final int resourceId;

  BitmapDescriptor(int resourceId) {
    this.resourceId = resourceId;
  }

  /** Used by the stand-in MapView to draw the icon. */
  public Drawable loadDrawable(Context context) {
    return context.getDrawable(resourceId);
  }
}
