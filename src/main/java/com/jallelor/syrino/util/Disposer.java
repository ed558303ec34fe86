package com.jallelor.syrino.util;

import android.util.Log;

/**
 * The app's log helper, despite its name: every method only writes its argument to logcat and
 * disposes, releases or recycles nothing. Any object is accepted (null prints as "null").
 * dispose logs at debug level, release at info, recycle at warn and log at verbose.
 */
public class Disposer {

    private static final String TAG = "syrino";

    public static void dispose(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void release(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void recycle(Object message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void log(Object message) {
        Log.v(TAG, String.valueOf(message));
    }

}
