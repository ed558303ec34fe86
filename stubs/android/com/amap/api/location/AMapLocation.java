// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (the real SDK is not on the class path).
package com.amap.api.location;

import android.location.Location;

/**
 * A fix from Android's GPS provider, as handed on by the stand-in AMapLocationClient. Such a fix
 * is always a success.
 */
public class AMapLocation extends Location {

  AMapLocation(Location fix) {
    super(fix);
  }

  /** 0: located. */
  public int getErrorCode() {
    // AMap's own class returns nonzero codes on failure; never here.
    return 0;
  }

  public String getErrorInfo() {
    return "success";
  }

  /** 1: good GPS signal (the fix came from the GPS provider). */
  public int getGpsAccuracyStatus() {
    return 1;
  }
}
