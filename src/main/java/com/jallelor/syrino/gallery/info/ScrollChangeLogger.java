/*
 * Scroll listener that writes a view's new and previous scroll offsets to the debug log on every
 * change; it requires API level 23, where View.OnScrollChangeListener was added.
 */
package com.jallelor.syrino.gallery.info;

import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.jallelor.syrino.util.AppLog;

@RequiresApi(api = Build.VERSION_CODES.M)
public class ScrollChangeLogger implements View.OnScrollChangeListener {
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AppLog.debug("SCROLLCHANGE X:" + String.valueOf(scrollX)
                + " Y:" + String.valueOf(scrollY)
                + " oldX:" + String.valueOf(oldScrollX)
                + " oldY:" + String.valueOf(oldScrollY));
    }
}
