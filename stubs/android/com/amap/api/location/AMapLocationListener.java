// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (the real SDK is not on the class path).
package com.amap.api.location;

public interface AMapLocationListener {
  void onLocationChanged(AMapLocation location);
}
