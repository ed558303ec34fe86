/*
 * Converts lists of doubles and map coordinates to and from semicolon-separated text, and loads a
 * font from the app's assets.
 */
package com.jallelor.syrino.util;

import android.content.Context;
import android.graphics.Typeface;

import com.amap.api.maps.model.LatLng;

import java.util.LinkedList;
import java.util.List;

public class CodecUtils {

    public static Typeface loadTypeface(Context context) {
        // A new Typeface is created from the asset on every call.
        return Typeface.createFromAsset(context.getAssets(), "PT-DIN-Condensed-Cyrillic.ttf");
    }

    /**
     * Inverse of doubleListToString, so an empty string gives an empty list. Double.valueOf
     * throws NumberFormatException on any non-numeric item.
     */
    public static LinkedList<Double> parseDoubleList(String list) {
        String[] items = list.isEmpty() ? new String[0] : list.split(";");
        LinkedList<Double> result = new LinkedList<>();
        for (String item : items) {
            result.addLast(Double.valueOf(item));
        }
        return result;
    }

    public static String latLngListToString(List<LatLng> latLngList) {
        StringBuilder builder = new StringBuilder();
        if (latLngList != null) {
            for (int i = 0; i < latLngList.size(); i++) {
                LatLng latLng = latLngList.get(i);
                // Longitude comes first, so latitude 31.2 and longitude 121.5 become "121.5,31.2",
                // and points are joined by semicolons.
                builder.append(latLng.longitude).append(",").append(latLng.latitude);
                if (i < latLngList.size() - 1) {
                    //has next
                    builder.append(";");
                }
            }
        }
        return builder.toString();
    }

    public static String doubleListToString(List<Double> doubleList) {
        StringBuilder builder = new StringBuilder();
        if (doubleList != null) {
            for (Double d : doubleList) {
                // Each value gets a trailing semicolon and the last one is removed below, so [1.5,
                // 2.0] gives "1.5;2.0" and an empty or null list gives "".
                builder.append(d).append(";");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    public static LinkedList<LatLng> parseLatLngList(String items) {
        String[] latLngPairs = items.split(";");
        LinkedList<LatLng> latLngList = new LinkedList<>();
        for (String latLngPair : latLngPairs) {
            String[] pairItems = latLngPair.split(",");
            // Pieces without exactly one comma are skipped, so an empty string gives an empty
            // list; index 1 is latitude and index 0 longitude, matching latLngListToString. A
            // non-numeric part throws NumberFormatException.
            if (pairItems.length == 2) {
                latLngList.add(new LatLng(Double.valueOf(pairItems[1]), Double.valueOf(pairItems[0])));
            }
        }
        return latLngList;
    }

}
