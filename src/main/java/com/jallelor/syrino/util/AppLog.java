/*
 * Static wrappers that send one message to logcat at debug, info, warn or verbose level.
 */
package com.jallelor.syrino.util;

import android.util.Log;

/**
 * The app's log helper: every method only writes its argument to logcat. Any object is accepted
 * (null prints as "null").
 */
public class AppLog {

    /**
     * All levels share this one tag, so filtering logcat on it shows every message.
     */
    private static final String TAG = "syrino";

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(Object message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void verbose(Object message) {
        Log.v(TAG, String.valueOf(message));
    }

}
