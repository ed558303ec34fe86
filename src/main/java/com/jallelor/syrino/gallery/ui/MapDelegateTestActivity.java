/*
 * Shows an AMap map set up by MapHelper and saves screenshots of it. A button asks the map for a
 * screenshot. The callback writes the image as a JPEG into a cache file, keeps the bitmap and the
 * file in fields, and shows the file's path in a toast. The MapView receives onCreate and
 * onDestroy from this activity's lifecycle.
 */
package com.jallelor.syrino.gallery.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.jallelor.syrino.R;
import com.jallelor.syrino.result.helper.MapHelper;
import com.jallelor.syrino.util.IoUtils;
import com.jallelor.syrino.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

public class MapDelegateTestActivity extends AppCompatActivity {

    MapView mapView;
    AMap aMap;

    Button saveButton;

    Bitmap bitmap;
    File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_test);

        mapView = findViewById(R.id.map);
        saveButton = findViewById(R.id.saveButton);

        // Passing null means no saved map state is restored, even when the activity is recreated
        // with a bundle.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        saveButton.setOnClickListener((v) -> {
            saveMapScreenshot(aMap);
        });

        MapHelper.setupMap(aMap, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void saveMapScreenshot(AMap map) {
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {

            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // Declared outside the try block so that finally can close it whether writing
                // succeeds, throws or returns early.
                FileOutputStream out = null;
                try {
                    savedFile = IoUtils.getCacheFile("mapshot.jpg", MapDelegateTestActivity.this);
                    // With no cache file, nothing is written and no toast is shown.
                    if (savedFile == null) {
                        return;
                    }

                    out = new FileOutputStream(savedFile);
                    // 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    MapDelegateTestActivity.this.bitmap = bitmap;
                    ToastUtils.showToastOnUiThread(MapDelegateTestActivity.this, "File save to: " + savedFile.getAbsolutePath(), Toast.LENGTH_LONG);
                } catch (Exception e) {
                    // Any failure is only printed, so the user gets no toast in that case.
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(out);
                }
            }
        });
    }

}
