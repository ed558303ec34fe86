/*
 * Foreground service that records a track of map coordinates and reports it once it stops. Each
 * start command restarts location updates every 2000 ms in high-accuracy mode, and each accepted
 * fix is appended to trackedPoints. On destroy, updates stop, the client is released and the
 * collected points go out as one local broadcast on KEY_ACTION. Receivers read KEY_RESULT and,
 * when it is true, the encoded list under KEY_LOCATIONS.
 */
package com.jallelor.syrino.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.util.CodecUtils;
import com.jallelor.syrino.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class LocationService extends Service implements AMapLocationListener {
  public static String KEY_ACTION = "location-serv-key";
  public static String KEY_RESULT = "location-result";
  public static String KEY_LOCATIONS = "location-serv-locations-extra";
  public static String KEY_CHANNEL_ID = "location-serv-channel-id";
  private static String NOTIFICATION_CHANNEL_NAME = "Running background service";
  AMapLocationClient locationClient;
  AMapLocationClientOption clientOption;
  /**
   * Only grows while the service lives; startTracking does not clear it, so repeated start
   * commands add to the same track.
   */
  private List<LatLng> trackedPoints = new ArrayList<>();

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  void startTracking() {
    // Stops any running updates first, so each start command restarts the same client with fresh
    // options.
    stopTracking();

    if (locationClient == null) {
      locationClient = new AMapLocationClient(getApplicationContext());
    }

    clientOption = new AMapLocationClientOption();
    clientOption.setInterval(2000L);
    clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    locationClient.setLocationOption(clientOption);
    locationClient.setLocationListener(this);
    locationClient.startLocation();
  }

  void stopTracking() {
    if (locationClient != null) {
      locationClient.stopLocation();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // In android version >= 8.0,
    // We have to create notification in location service
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel, notification and startForeground call happen only on Android 8.0 and later;
      // on older versions the service runs without a foreground notification.
      NotificationChannel channel = new NotificationChannel(KEY_CHANNEL_ID,
          NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

      // If getSystemService returns null, the exception is printed and the notification is still
      // built and posted through startForeground.
      try {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
      } catch (NullPointerException e) {
        e.printStackTrace();
      }

      Intent notificationIntent = new Intent(this, MainActivity.class);
      PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(),
          1, notificationIntent, 0);

      Notification notification = new NotificationCompat.Builder(this, KEY_CHANNEL_ID)
          .setSmallIcon(R.drawable.pic_notfication_big)
          .setContentTitle(this.getApplicationContext().getString(R.string.app_name))
          .setContentText(this.getApplicationContext().getString(R.string.location_notification_text))
          .setContentIntent(pendingIntent)
          .build();

      startForeground(1, notification);
    }
  }

  @Override
  public void onDestroy() {
    // Updates stop and the client is released before the broadcast, so the list sent is the final
    // track.
    stopTracking();
    if (locationClient != null) {
      locationClient.onDestroy();
    }
    broadcastLocations(trackedPoints);
    super.onDestroy();
  }

  @Override
  public void onLocationChanged(final AMapLocation aMapLocation) {
    // Fixes whose reported accuracy is below 1.0, including 0, are not recorded.
    if (aMapLocation.getAccuracy() >= 1.0) {
      final LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
      trackedPoints.add(latLng);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    startTracking();
    // START_STICKY asks the system to recreate the service after it is killed; onStartCommand then
    // runs again and tracking restarts.
    return START_STICKY;
  }

  void broadcastLocations(final List<LatLng> locations) {
    final Intent intent = new Intent(KEY_ACTION);
    // A track needs at least three points: with 3 the result is true and the encoded list is
    // attached, while with 0 to 2 only KEY_RESULT false is sent.
    boolean fail = locations == null || locations.size() <= 2;
    if (!fail) {
      intent.putExtra(KEY_RESULT, true);
      intent.putExtra(KEY_LOCATIONS, CodecUtils.latLngListToString(locations));
      AppLog.info("LOCATIONS: String: " + CodecUtils.latLngListToString(locations));
    } else {
      intent.putExtra(KEY_RESULT, false);
    }
    // Sent through LocalBroadcastManager, so only receivers registered in this app's process see
    // it.
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
