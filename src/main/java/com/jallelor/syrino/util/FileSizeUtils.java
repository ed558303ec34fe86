/*
 * Measures how many bytes a file or folder tree takes and turns byte counts into short text.
 * getFileSize walks the tree through sizeOf and divides the total by the unit's factor, while
 * formatSize works only on a count it is given.
 */
package com.jallelor.syrino.util;

import java.io.File;
import java.util.Locale;

public class FileSizeUtils {

    public enum SizeUnit {
        /**
         * The only unit has factor 1, so getFileSize returns plain bytes as a double.
         */
        B(1);

        private final double bytes;

        SizeUnit(double bytes) {
            this.bytes = bytes;
        }
    }

    /**
     * The size of the file, or of all files under the folder and its sub-folders, in the given
     * unit. A missing path has size 0.
     */
    public static double getFileSize(String path, SizeUnit unit) {
        return sizeOf(new File(path)) / unit.bytes;
    }

    private static long sizeOf(File file) {
        // Plain files and paths that do not exist both end here.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when the folder cannot be read, and such a folder then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Bytes as text in the largest fitting unit of 1024: "512 B", "1.5 KB", "2.0 MB", "1.1 GB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // The bound on unit stops at GB, so 5 TB shows as 5120.0 GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // The check runs before rounding, so 1048575 bytes is 1023.999 KB and prints as 1024.0 KB.
        // Locale.US keeps the dot as the decimal mark.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

}
