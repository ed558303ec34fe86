/*
 * Prepares an AMap for showing a run: it hides the location button and zoom controls and turns off
 * the location layer. It copies the custom map style from the assets into a cache file and applies
 * it when the copy gave a path. It also sets the location icon. Separate helpers freeze all
 * gestures and name the snapshot file for one record.
 */
package com.jallelor.syrino.result.helper;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.util.IoUtils;
import com.jallelor.syrino.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static utilities for AMap.
 *
 */

public class MapHelper {
  // Creation Util
  public static void setupMap(AMap map, Context context) {
    map.getUiSettings().setMyLocationButtonEnabled(false);
    map.getUiSettings().setZoomControlsEnabled(false);
    map.setMyLocationEnabled(false);
    // The style has to be read from a real file path, so the bundled asset is first copied into
    // the cache; an empty string means the copy failed.
    final String filePath = copyStyleFile("style.data", context);

    // When the copy fails, the map keeps its default style and only the log records it.
    if (!filePath.isEmpty()){
      LogUtils.log("MAP_STYLE: " + filePath);
      map.setCustomMapStylePath(filePath);
      map.setMapCustomEnable(true);
    }else  LogUtils.log("MAP_STYLE: is empty");
    BitmapDescriptor descriptor = BitmapDescriptorFactory
        .fromResource(R.drawable.ic_user_location_point);
    MyLocationStyle style = createLocationStyle(descriptor);
    map.setMyLocationStyle(style);
  }

  /**
   * Returns the absolute path of the cached copy, or "" when opening the asset or copying it
   * throws an IOException, or when no cache file was given.
   */
  private static String copyStyleFile(String fileName, Context context) {
    try {
      InputStream is = context.getAssets().open(fileName);
      File tmpFile = IoUtils.getCacheFile(fileName, context);
      IoUtils.copyToFile(is, tmpFile);
      if (tmpFile != null) return tmpFile.getAbsolutePath();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return "";
  }

  private static MyLocationStyle createLocationStyle(BitmapDescriptor descriptor) {
    MyLocationStyle style = new MyLocationStyle();
    style.myLocationIcon(descriptor);
    // The anchor is the bottom centre of the icon, so the tip of a pin-shaped icon sits on the
    // position rather than its middle.
    style.anchor(.5f, 1.0f);
    return style;
  }

  public static void disableMapGestures(AMap map) {
    map.getUiSettings().setAllGesturesEnabled(false);
  }

  /**
   * The file name holds the record id, so each record has its own map image, such as map_42.jpg
   * for id 42.
   */
  public static File getMapImageFile(ExerciseRecord result, Context context) {
    return IoUtils.getPrivatePictureFile(
        "map_" + result.get_id() + ".jpg", context);
  }

}
