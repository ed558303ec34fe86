/*
 * Wraps an AMap MapView to show a recorded route and save a picture of it. The constructor sets up
 * the view and registers the manager on the host's lifecycle, so pause and destroy reach the
 * MapView without the host passing them on. drawRoute fits the camera to the points and draws one
 * gradient polyline, and addEndpointMarkers pins the start and end on top. takeScreenshot waits
 * two seconds, captures the map, writes a JPEG on an io thread and returns the bitmap on the main
 * thread.
 */
package com.jallelor.syrino.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.jallelor.syrino.R;
import com.jallelor.syrino.result.helper.MapHelper;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.DimenUtils;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.IoUtils;
import com.jallelor.syrino.util.RxHelper;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MapManager implements LifecycleObserver {
  /**
   * Shared by every drawRoute call, so later calls reuse its width, gradient flag and color list.
   */
  private PolylineOptions routeOptions = new PolylineOptions();
  private MapView mapView = null;
  private AMap map = null;
  /**
   * Holds only the most recent save; destroyMap hands it to RxHelper.disposeAll.
   */
  private Disposable pendingSave;
  private Context appContext = null;
  private List<Integer> routeColors = new ArrayList<>();

  public interface ScreenshotCallback {
    void onScreenshot(Bitmap bitmap);
  }

  public MapManager(AppCompatActivity host, MapView mapView) {
    this.mapView = mapView;
    // Base context of the activity, used for map setup and dp-to-pixel conversion.
    this.appContext = host.getBaseContext();

    setUpMap();
    host.getLifecycle().addObserver(this);
  }

  private void saveScreenshot(final ScreenshotCallback callback, final File saveFile) {
    final AMap.OnMapScreenShotListener listener = new AMap.OnMapScreenShotListener() {

      @Override
      public void onMapScreenShot(Bitmap bitmap) {
      }

      // This callback gets the bitmap plus a status code that is only logged.
      @Override
      public void onMapScreenShot(final Bitmap bitmap, final int status) {
        // The file write runs on an io thread, and the callback then gets the bitmap on the main
        // thread whether or not a file was written, because write errors are caught and printed.
        pendingSave = Completable.fromAction(() -> {
          Closeable fis = null;
          try {
            if (saveFile != null) {
              FileOutputStream out = new FileOutputStream(saveFile);
              fis = out;
              bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
              AppLog.debug("File save to: " + saveFile.getAbsolutePath());
            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            AppLog.info("MAPSHOT: code " + status);
            // Runs in every case; fis stays null when saveFile is null.
            IoUtils.closeQuietly(fis);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> callback.onScreenshot(bitmap));
      }
    };

    map.getMapScreenShot(listener);
  }


  /**
   * The route is drawn first and then the first and last points are pinned; a one-point list puts
   * both pins on the same spot, and a null or empty list adds no pins.
   */
  public void addEndpointMarkers(final List<LatLng> locations) {
    drawRoute(locations);

    // Add end point markers
    if (locations != null && !locations.isEmpty()) {
      final LatLng start = locations.get(0);
      final LatLng end = locations.get(locations.size() - 1);

      map.addMarker(createMarkerOptions(start));
      map.addMarker(createMarkerOptions(end));
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void destroyMap() {
    if (null != mapView) {
      AppLog.info("LIFECYCLE:MapView Destroyed.");
      mapView.onDestroy();
    }
    RxHelper.disposeAll(pendingSave);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void pauseMap() {
    if (null != mapView) {
      AppLog.info("LIFECYCLE:MapView Paused.");
      mapView.onPause();
    }
  }

  private void setUpMap() {
    if (mapView != null) {
      // The MapView gets onCreate with no saved state, once, when the manager is built.
      mapView.onCreate(null);
      map = mapView.getMap();
      MapHelper.setupMap(map, appContext);
    }
  }

  public void drawRoute(final List<LatLng> routePoints) {
    if (routePoints != null) {
      // Each call appends three more colors to the shared list, so a second call on the same
      // manager passes six.
      routeColors.add(Color.parseColor("#AA00F476"));
      routeColors.add(Color.parseColor("#AA00F0BA"));
      routeColors.add(Color.parseColor("#AA00F2F2"));

      routeOptions.width(18).useGradient(true).colorValues(routeColors);
      routeOptions.setPoints(routePoints);

      LatLngBounds.Builder builder = LatLngBounds.builder();
      for (final LatLng latLng : routePoints) {
        builder.include(latLng);
      }

      final float paddingDp = 16f;
      final float paddingVerticalDp = 12f;
      // 16 dp of padding goes on the left and right edges and 12 dp on the top and bottom.
      int padding = DimenUtils.dpToPx(appContext, paddingDp);
      int paddingVertical = DimenUtils.dpToPx(appContext, paddingVerticalDp);

      // The camera moves to the bounds of all points before the line is added, so the whole route
      // is in view.
      map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), padding, padding, paddingVertical, paddingVertical));
      map.addPolyline(routeOptions);
    } else {
      AppLog.info("Can't draw, locations are empty.");
    }
  }

  private MarkerOptions createMarkerOptions(final LatLng latLng) {
    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.raw.ic_route_marker);

    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.icon(icon);
    // Anchor (0.5, 1) puts the bottom centre of the icon on the point.
    markerOptions.anchor(0.5f, 1f);
    markerOptions.position(latLng);
    markerOptions.draggable(false);
    markerOptions.visible(true);

    return markerOptions;
  }

  public void takeScreenshot(final ScreenshotCallback callback, final File saveFile) {
    // The capture is requested 2000 ms after this call, not at once; the caller gets the bitmap
    // later through the callback.
    AppUtils.postDelayed(() -> saveScreenshot(callback, saveFile), 2000L);
  }
}
