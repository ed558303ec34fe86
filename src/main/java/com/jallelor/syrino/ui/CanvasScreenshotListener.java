/*
 * Paints each map screenshot delivered through the two-argument AMap callback onto the held canvas
 * at its top-left corner; the one-argument callback does nothing.
 */
package com.jallelor.syrino.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.amap.api.maps.AMap;

class CanvasScreenshotListener implements AMap.OnMapScreenShotListener {
    final Canvas canvas;
    CanvasScreenshotListener(MyMapView myMapView, Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        canvas.drawBitmap(bitmap, 0,0,null);
    }
}
