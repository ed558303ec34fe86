// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption (the real SDK is not on the class path).
package com.amap.api.location;

/**
 * Options of the stand-in AMapLocationClient: the interval in milliseconds between fixes. The
 * stand-in always locates with the GPS provider, whatever the mode.
 */
public class AMapLocationClientOption {
  private long interval = 2000;

  public enum AMapLocationMode {
    Hight_Accuracy
  }

  public AMapLocationClientOption setInterval(long interval) {
    this.interval = interval;
    return this;
  }

  /**
   * Ignored here; AMap's own option uses the mode to choose sources.
   */
  public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
    return this;
  }

  public long getInterval() {
    return interval;
  }
}
