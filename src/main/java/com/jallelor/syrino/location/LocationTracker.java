/*
 * Records a track from location fixes: startRecording resets the distance and speed totals and
 * calls startTracking, which configures the location client to deliver fixes to onLocationChanged.
 * Each fix with accuracy within MIN_ACCURACY and error code 0 is appended to path and adds its
 * straight-line distance from the previous point, while fixes at or above MIN_FIX_SPEED also feed
 * the running pace; the listener receives both values. A run of rejected fixes raises one
 * weak-signal toast, which can appear again only after a good fix. stopTracking tears down the
 * client and, on API 26 and up, the background notification and LocationService; getPath then
 * hands back the points.
 */
package com.jallelor.syrino.location;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.util.PrefsUtils;
import com.jallelor.syrino.util.ToastUtils;
import com.jallelor.syrino.util.AppLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class LocationTracker implements AMapLocationListener {

    /**
     * Interval passed to the client option on every startTracking call.
     */
    private static final int DEFAULT_INTERVAL = 2000;
    private static final int LOCATION_TRACKER_SERVICE_ID = 1478;
    private static final String NOTIFICATION_CHANNEL_ID = "location-serv-channel-id";
    /**
     * Number of consecutive rejected fixes (poor accuracy or non-zero error code) after which the
     * weak-signal toast appears; any accepted fix resets the count.
     */
    private static final int MIN_WEAK_FIX_COUNT = 5;
    /**
     * Fixes slower than this are left out of the pace average, so every speed in the mean is at
     * least this value and the pace division never divides by zero.
     */
    private static final float MIN_FIX_SPEED = 0.5f;
    /**
     * Largest accepted accuracy value: a fix reporting 31 passes, one reporting 31.5 is rejected.
     */
    private static final float MIN_ACCURACY = 31f;
    /**
     * getPath returns an empty list unless the total distance is above this; a distance of exactly
     * 10 also counts as too short.
     */
    private static final float MIN_TRACK_LENGTH = 10;
    private static final float METRES_PER_KM = 1000f;

    /**
     * Set once startTracking has started the client; startRecording does nothing while it is true,
     * and stopTracking only tears down when it is true.
     */
    private boolean started = false;
    /**
     * Allows one weak-signal toast per run of bad fixes; cleared when the toast is shown, and set
     * again by any accepted fix or a new start.
     */
    private boolean alertPending = true;
    private AppCompatActivity activity;
    /**
     * Sum of the straight-line distances between consecutive accepted points, in the units
     * calculateLineDistance returns; only startRecording resets it.
     */
    private float distance;
    /**
     * Running sum of the speeds counted in speedCount; together they give the mean speed behind
     * the pace value.
     */
    private float speedSum;
    private AMapLocationClient locationClient = null;
    /**
     * Accepted points in arrival order; startTracking replaces it with a new list, so it is null
     * until the first start.
     */
    private LinkedList<LatLng> path;
    private int speedCount;
    /**
     * Rejected fixes since the last accepted one.
     */
    private int weakFixCount = 0;
    private UpdateListener listener;

    public LocationTracker(AppCompatActivity activity, UpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Reads the user's location preference, passing true as the default for an unset key.
     */
    public static boolean isLocationEnabled(Context context){
        return PrefsUtils.getBoolean("location_enable", true, context);
    }

    /**
     * Asks LocationManager whether the GPS provider is on; a null manager counts as off. With
     * enforce set, an off result also opens the settings dialog, but the method returns false at
     * once without waiting for the user's choice.
     */
    public static boolean isGpsEnabled(Activity activity, boolean enforce) {
        LocationManager lm = (LocationManager) activity
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        if (lm != null) {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        if (!gps_enabled && enforce) {
            showGpsSettingsDialog(activity);
        }
        return gps_enabled;
    }

    public static boolean checkGpsEnabled(Activity activity) {
        return isGpsEnabled(activity, true);
    }

    /**
     * Registers the notification channel and builds the notification used while fixes run in the
     * background, returning null if the notification service is missing. The API 26 annotation
     * matches NotificationChannel, and the only caller checks the version before calling.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private Notification createNotification() {
        // Notification channel for background location
        NotificationChannel notificationChannel =
                new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Running background service", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.setShowBadge(true);
        // requireNonNull turns a missing NotificationManager into the caught exception, so no
        // notification is built for a channel that was never created.
        try{
            NotificationManager updateNotificationManager =
                    (NotificationManager) Objects.requireNonNull(activity.getSystemService(Context.NOTIFICATION_SERVICE));
            updateNotificationManager.createNotificationChannel(notificationChannel);
        }catch (NullPointerException e){
            e.printStackTrace();
            return null;
        }

        // Create a pending intent to bring your activity back to foreground (MainActivity)
        PendingIntent notificationIntent = PendingIntent.getActivity(
                activity.getApplicationContext(),
                1, // request code
                new Intent(activity.getApplicationContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), // This way you can restore your instance of MainActivity
                0);

        // Built on the same channel id registered above, so the notification appears in that
        // channel.
        return new NotificationCompat.Builder(activity.getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.pic_notfication_big)
                .setContentTitle(activity.getString(R.string.app_name))
                .setContentText(activity.getString(R.string.location_notification_text))
                .setContentIntent(notificationIntent)
                .build();
    }

    /**
     * Returns true without starting anything when the location preference is off, false after
     * showing the settings dialog when GPS is off, and true after starting the client otherwise;
     * only the last case sets started.
     */
    private boolean startTracking() {
        // Replaced before the early returns, so the list exists even when tracking is disabled.
        path = new LinkedList<>();
        if (!isLocationEnabled(activity)) {
            return true;
        }

        if (!checkGpsEnabled(activity)) {
            return false;
        }

        // The client is created once and reused; stopLocation halts any earlier run before the new
        // options are applied.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(activity.getApplicationContext());
        }
        locationClient.stopLocation();

        //封装定位参数
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setInterval(DEFAULT_INTERVAL);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //绑定定位参数
        locationClient.setLocationOption(mOption);
        // Fixes from the client are delivered to onLocationChanged of this object.
        locationClient.setLocationListener(this);

        //背景授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up, fixes continue in the background under a notification with this
            // id, while the foreground LocationService runs alongside.
            locationClient.enableBackgroundLocation(LOCATION_TRACKER_SERVICE_ID, createNotification());
            activity.startService(new Intent(activity, LocationService.class));
        }
        locationClient.startLocation();

        AppLog.info("aMapLocation: location inited");
        // Counters reset after startLocation so bad fixes from a previous run do not count toward
        // the next toast.
        started = true;
        alertPending = true;
        weakFixCount = 0;
        return true;
    }

    /**
     * Does nothing unless started; otherwise stops background mode and LocationService on API 26
     * and up, then location updates. The client and path are kept, so getPath still returns this
     * run's points.
     */
    public void stopTracking() {
        if (started) {
            //停止背景授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                locationClient.disableBackgroundLocation(true);
                activity.stopService(new Intent(activity, LocationService.class));
            }
            locationClient.stopLocation();
            started = false;
        }
    }

    /**
     * Accepted fixes update pace, path and distance and clear the weak counter; rejected fixes
     * only increment it. With MIN_WEAK_FIX_COUNT at 5, the fifth rejected fix in a row shows the
     * toast and clears alertPending, so the sixth and later stay silent until an accepted fix sets
     * it again.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation.getAccuracy() <= MIN_ACCURACY && aMapLocation.getErrorCode() == 0) {
            alertPending = true;
            weakFixCount = 0;

            if (aMapLocation.getSpeed() >= MIN_FIX_SPEED) {
                speedSum += aMapLocation.getSpeed();
                speedCount ++;
                // Value is METRES_PER_KM over the mean speed. For example, speeds 2 and 3 give a
                // mean of 2.5 and 1000 / 2.5 = 400. The result is at most 2000 because slow fixes
                // are excluded.
                listener.onPaceUpdate((int)(METRES_PER_KM / (speedSum / speedCount)));
            }

            LatLng loc = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // The first accepted point has no predecessor and adds nothing; later points add the
            // distance to the last point, so legs of 3 and 4 make distance 7.
            if (path.size() != 0) {
                AppLog.info("aMapLocation: " + aMapLocation + "," + AMapUtils.calculateLineDistance(loc, path.getLast()));
                distance += AMapUtils.calculateLineDistance(loc, path.getLast());
            }
            path.addLast(loc);
            // The listener hears the distance on every accepted fix, including the first, where it
            // is unchanged.
            listener.onDistanceUpdate(distance);
        } else {
            weakFixCount ++;
        }

        if (weakFixCount >= MIN_WEAK_FIX_COUNT && alertPending) {
            ToastUtils.showToastResource(activity, R.string.gps_weak_error);
            alertPending = false;
        }

        AppLog.info("aMapLocation: " + aMapLocation.getErrorInfo() + " " + aMapLocation.getLatitude() + " " + aMapLocation.getLongitude());
        AppLog.info("aMapLocation: EOR code: " + aMapLocation.getErrorCode() + " " + aMapLocation.getGpsAccuracyStatus() + " " + aMapLocation.getAccuracy());
    }

    /**
     * Starts a run only when not started. After startTracking returns true the totals are zeroed
     * and the listener gets distance 0 and pace 0; with the location preference off, that true
     * came without a client, so a toast reports it but the totals are still reset. When GPS is off
     * nothing is reset and the settings dialog is the only feedback.
     */
    public void startRecording() {
        if (!started) {
            if (startTracking()) {
                if (isLocationEnabled(activity)) {
                    started = true;
                } else {
                    ToastUtils.showToastResource(activity, R.string.gps_not_started);
                }
                distance = 0;
                speedSum = 0;
                speedCount = 0;
                AppLog.info("aMapLocation: location started");
                listener.onDistanceUpdate(distance);
                listener.onPaceUpdate(0);
            }
        }
    }

    /**
     * The positive button opens the system location settings with request code 1, which comes back
     * to the activity's onActivityResult; cancel only closes the dialog.
     */
    private static void showGpsSettingsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gps_setting_msg)
                .setPositiveButton(R.string.goto_setting,
                        (dialogInterface, i) ->
                                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Empties the list first when the total distance is at most MIN_TRACK_LENGTH, so a run of 9.5
     * returns an empty list and later calls see it empty too. The field itself is returned, not a
     * copy.
     */
    public List<LatLng> getPath() {
        if (distance <= MIN_TRACK_LENGTH) {
            path.clear();
        }
        return path;
    }
}
