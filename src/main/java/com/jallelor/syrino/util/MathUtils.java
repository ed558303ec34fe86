/*
 * Small numeric helpers: averages over a list or over an index range of it, and a colour
 * saturation boost done in HSV space.
 */
package com.jallelor.syrino.util;

import android.graphics.Color;

import java.util.List;

public class MathUtils {

    /**
     * The mean of the values, or 0 for an empty list.
     */
    public static double average(List<? extends Number> values) {
        if (values.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Number value : values) {
            sum += value.doubleValue();
        }
        // For example, [1, 2, 4] gives 7 / 3 ≈ 2.33.
        return sum / values.size();
    }

    /**
     * The mean of the values at indices from to to, both included. The range is first cut to the
     * list, so averageRange(list, -7, 7) averages indices 0 to 7. Returns 0 when nothing is left.
     */
    public static double averageRange(List<Integer> values, int from, int to) {
        int start = Math.max(from, 0);
        // With 5 values, from 3 to 10 becomes 3 to 4. An empty list gives end -1, so start > end
        // and the result is 0.
        int end = Math.min(to, values.size() - 1);
        if (start > end) {
            return 0;
        }
        // subList's end is exclusive, hence end + 1.
        return average(values.subList(start, end + 1));
    }

    /**
     * The same colour with its HSV saturation raised by half (capped at full); alpha, hue and
     * value stay. Grey stays grey.
     */
    public static int boostSaturation(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // A saturation of 0.4 becomes 0.6, and 0.8 would become 1.2, so it is capped at 1.
        hsv[1] = Math.min(1f, hsv[1] * 1.5f);
        // colorToHSV drops alpha, so the alpha is taken from the input again.
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

}
