/*
 * Independent static bitmap helpers: a solid fill, a two-pass box blur, exact colour swapping and
 * a JPEG writer; they share no state.
 */
package com.jallelor.syrino.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * A mutable ARGB_8888 bitmap filled with the colour.
     */
    public static Bitmap createSolidBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Box blur over radius pixels, first along rows, then along columns. With reuse the source
     * bitmap (which must then be mutable) is blurred and returned, otherwise a blurred copy.
     */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean reuse) {
        // The copy is made mutable so setPixels at the end is allowed.
        Bitmap bitmap = reuse ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 blurs nothing, so the bitmap or its unchanged copy comes back.
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Two full-size int arrays: for 1000x1000 pixels that is 8 MB on top of the bitmap.
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Row pass: pixel (x, y) sits at y*width + x, so neighbours are 1 apart and rows are width
        // apart.
        boxBlur(pixels, buffer, width, height, radius, 1, width);
        // Column pass back into pixels: neighbours are width apart and columns 1 apart, so column
        // x starts at index x.
        boxBlur(buffer, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Each pixel of each line becomes the mean of the pixels within radius on that line, per
     * channel. step is the index distance between neighbours on a line, stride between lines.
     */
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int radius,
                                int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                // The window is clipped at the edges, so border pixels average fewer values: with
                // radius 2, i = 0 uses indices 0 to 2 (n = 3), while a middle pixel uses 5.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int color = src[base + k * step];
                    // Unsigned shift, so an opaque alpha reads 255 instead of a negative number.
                    a += color >>> 24;
                    r += (color >> 16) & 0xFF;
                    g += (color >> 8) & 0xFF;
                    b += color & 0xFF;
                }
                int n = to - from + 1;
                // Integer division truncates, e.g. channel values 10 and 11 give 10.
                dst[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /**
     * Changes every pixel of exactly the colour from to the colour to, in place; the bitmap must
     * be mutable.
     */
    public static void replaceColor(Bitmap bitmap, int from, int to) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // The comparison is on the whole ARGB int, so a colour differing only in alpha is left
            // alone.
            if (pixels[i] == from) {
                pixels[i] = to;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Writes the bitmap to the file as a JPEG of quality 100, replacing the file.
     */
    public static void saveAsJpeg(Bitmap bitmap, File file) throws IOException {
        OutputStream outputStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } finally {
            outputStream.close();
        }
    }

}
