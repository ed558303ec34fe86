// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (the real SDK is not on the class path;
// it is a location device): reports the fixes of Android's LocationManager GPS provider.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Asks the GPS provider for fixes at the option's interval and hands each one to the listener on
 * the main thread. Background location shows the given notification while it is enabled.
 */
public class AMapLocationClient {
  private final Context context;
  private AMapLocationClientOption option = new AMapLocationClientOption();
  private AMapLocationListener listener;
  private int notificationId;
  private final LocationListener gpsListener = fix -> listener.onLocationChanged(new AMapLocation(fix));

  public AMapLocationClient(Context context) {
    this.context = context;
  }

  public void setLocationOption(AMapLocationClientOption option) {
    this.option = option;
  }

  public void setLocationListener(AMapLocationListener listener) {
    this.listener = listener;
  }

  public void startLocation() {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    // Only the GPS provider is asked, with a minimum distance of 0, unlike AMap's client, which in
    // high-accuracy mode also uses network positioning.
    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f, gpsListener, Looper.getMainLooper());
  }

  public void stopLocation() {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    locationManager.removeUpdates(gpsListener);
  }

  public void onDestroy() {
    stopLocation();
  }

  public void enableBackgroundLocation(int notificationId, Notification notification) {
    this.notificationId = notificationId;
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(notificationId, notification);
  }

  public void disableBackgroundLocation(boolean removeNotification) {
    if (removeNotification) {
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(notificationId);
    }
  }
}
