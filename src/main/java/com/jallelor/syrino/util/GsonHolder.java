/*
 * Shares one thread-safe Gson instance, so callers on any thread can use it without building their
 * own.
 */
package com.jallelor.syrino.util;

import com.google.gson.Gson;

/**
 * The app's one Gson instance, with default settings (fields named by @SerializedName).
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }

}
