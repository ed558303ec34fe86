// Stand-in for the AMap 3D map SDK's com.amap.api.maps.MapView (the real SDK is not on the class path;
// its view renders with native GL).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * A plain view that draws the polylines and markers added to its map on a flat background. Points
 * are projected with Web Mercator so that the camera's bounds fill the view less the camera's
 * padding, keeping the aspect; without a camera the overlays' own bounds are used.
 */
public class MapView extends View {
  private static final int BACKGROUND_COLOR = Color.rgb(0xF2, 0xEF, 0xE9);
  /** Smallest span shown, in Mercator units (1.0 = the world's width), about 400 m. */
  private static final double MIN_SPAN = 1e-5;

  private final AMap map = new AMap(this);
  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private double centerX;
  private double centerY;
  private double scale;
  private float originX;
  private float originY;

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
  }

  /**
   * Empty here, as are onPause and onDestroy below, unlike AMap's MapView, which uses these calls
   * to create, pause and release its map.
   */
  public void onCreate(Bundle savedInstanceState) {
  }

  public AMap getMap() {
    return map;
  }

  public void onPause() {
  }

  public void onDestroy() {
  }

  Bitmap drawToBitmap() {
    Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
    draw(new Canvas(bitmap));
    return bitmap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawColor(BACKGROUND_COLOR);
    if (!setUpProjection()) {
      return;
    }
    for (PolylineOptions polyline : map.polylines) {
      drawPolyline(canvas, polyline);
    }
    for (MarkerOptions marker : map.markers) {
      if (marker.isVisible() && marker.getPosition() != null) {
        drawMarker(canvas, marker);
      }
    }
  }

  private void drawPolyline(Canvas canvas, PolylineOptions polyline) {
    List<LatLng> points = polyline.getPoints();
    if (points == null) {
      return;
    }
    linePaint.setStrokeWidth(polyline.getWidth());
    for (int i = 0; i + 1 < points.size(); i++) {
      float x0 = projectX(points.get(i));
      float y0 = projectY(points.get(i));
      float x1 = projectX(points.get(i + 1));
      float y1 = projectY(points.get(i + 1));
      int color = segmentColor(polyline, i);
      if (polyline.isUseGradient()) {
        linePaint.setShader(new LinearGradient(x0, y0, x1, y1, color, segmentColor(polyline, i + 1), Shader.TileMode.CLAMP));
      } else {
        linePaint.setShader(null);
        linePaint.setColor(color);
      }
      canvas.drawLine(x0, y0, x1, y1, linePaint);
    }
  }

  private static int segmentColor(PolylineOptions polyline, int segment) {
    List<Integer> colors = polyline.getColorValues();
    if (colors == null || colors.isEmpty()) {
      return Color.BLACK;
    }
    return colors.get(Math.min(segment, colors.size() - 1));
  }

  private void drawMarker(Canvas canvas, MarkerOptions marker) {
    Drawable icon = marker.getIcon().loadDrawable(getContext());
    int width = icon.getIntrinsicWidth();
    int height = icon.getIntrinsicHeight();
    int left = Math.round(projectX(marker.getPosition()) - marker.getAnchorU() * width);
    int top = Math.round(projectY(marker.getPosition()) - marker.getAnchorV() * height);
    icon.setBounds(left, top, left + width, top + height);
    icon.draw(canvas);
  }

  /**
   * Fits the camera's bounds (or, without a camera, the overlays' bounds) into the view. Returns
   * false when there is nothing to show.
   */
  private boolean setUpProjection() {
    LatLngBounds bounds = null;
    int left = 0;
    int right = 0;
    int top = 0;
    int bottom = 0;
    if (map.camera != null && map.camera.bounds.southwest != null) {
      bounds = map.camera.bounds;
      left = map.camera.paddingLeft;
      right = map.camera.paddingRight;
      top = map.camera.paddingTop;
      bottom = map.camera.paddingBottom;
    } else {
      LatLngBounds.Builder builder = LatLngBounds.builder();
      for (PolylineOptions polyline : map.polylines) {
        if (polyline.getPoints() != null) {
          for (LatLng point : polyline.getPoints()) {
            builder.include(point);
          }
        }
      }
      for (MarkerOptions marker : map.markers) {
        if (marker.getPosition() != null) {
          builder.include(marker.getPosition());
        }
      }
      bounds = builder.build();
    }
    if (bounds.southwest == null) {
      return false;
    }
    double west = mercatorX(bounds.southwest.longitude);
    double east = mercatorX(bounds.northeast.longitude);
    double north = mercatorY(bounds.northeast.latitude);
    double south = mercatorY(bounds.southwest.latitude);
    float availableWidth = Math.max(getWidth() - left - right, 1);
    float availableHeight = Math.max(getHeight() - top - bottom, 1);
    centerX = (west + east) / 2;
    centerY = (north + south) / 2;
    scale = Math.min(availableWidth / Math.max(east - west, MIN_SPAN), availableHeight / Math.max(south - north, MIN_SPAN));
    originX = left + availableWidth / 2;
    originY = top + availableHeight / 2;
    return true;
  }

  private float projectX(LatLng point) {
    return (float) (originX + (mercatorX(point.longitude) - centerX) * scale);
  }

  private float projectY(LatLng point) {
    return (float) (originY + (mercatorY(point.latitude) - centerY) * scale);
  }

  private static double mercatorX(double longitude) {
    return (longitude + 180) / 360;
  }

  /** 0 at the north edge of the Mercator world, 1 at the south edge. */
  private static double mercatorY(double latitude) {
    double sin = Math.sin(Math.toRadians(latitude));
    return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
  }
}
