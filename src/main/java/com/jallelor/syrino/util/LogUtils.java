package com.jallelor.syrino.util;

import android.util.Log;

/**
 * Logcat helper of the result screens. debug takes any object (null prints as "null").
 */
public class LogUtils {

    private static final String TAG = "syrino";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

}
