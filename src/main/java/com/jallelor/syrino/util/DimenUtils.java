/*
 * Converts between dp, sp and pixels using the display metrics of the context passed in, so
 * results follow that context's density and font scale.
 */
package com.jallelor.syrino.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions by the display metrics of the context.
 */
public class DimenUtils {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // At xhdpi (density 2), 4.3 dp gives 8.6, which rounds to 9 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float pxToDp(Context context, int px) {
        // Not rounded: 9 px at density 2 gives 4.5 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float spToPx(Context context, float sp) {
        // Uses the scaled density, so the user's font size setting changes the result; the value
        // is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
