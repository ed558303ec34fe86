/*
 * File and stream helpers that pick locations in app-specific or shared external storage, copy or
 * read streams, and delete folder trees. openFilePicker returns a content uri that openUri opens,
 * and copyToFile or toBytes then drain that stream. copyToFile closes the stream, while toBytes
 * leaves closing it to the caller.
 */
package com.jallelor.syrino.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * A file of that name in the external cache dir. Null when external storage is not available.
     * The file itself is not created.
     */
    @Nullable
    public static File getCacheFile(String name, Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            return null;
        }
        return new File(dir, name);
    }

    /**
     * Writes everything from the stream into the file, replacing its content. Both streams are
     * closed afterwards, also when copying throws.
     */
    public static void copyToFile(InputStream inputStream, File file) throws IOException {
        OutputStream outputStream = null;
        try {
            // FileOutputStream truncates an existing file. If opening it throws, outputStream
            // stays null, and the finally block still closes the input.
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } finally {
            // closeQuietly prints close errors instead of throwing them, so an exception from the
            // copy itself is the one the caller sees.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * The caller owns the returned stream and must close it, for example by passing it to
     * copyToFile. A uri that cannot be opened throws FileNotFoundException.
     */
    public static InputStream openUri(Context context, Uri uri) throws IOException {
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * Reads the stream to its end. The stream is left open.
     */
    public static byte[] toBytes(InputStream inputStream) throws IOException {
        // At the end the content is held twice, once in this buffer and once in the array that
        // toByteArray copies out.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
        return outputStream.toByteArray();
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is caught; it is printed to stderr and the call returns normally.
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the directory with everything in it. A null or missing directory counts as deleted.
     * Returns false when anything could not be deleted.
     */
    public static boolean deleteDirectory(@Nullable File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean success = true;
        // A plain file also works: listFiles gives null for it, so only the final delete runs.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty folder. Using &=
                // keeps the loop going after a failure, so as much as possible is removed.
                success &= child.isDirectory() ? deleteDirectory(child) : child.delete();
            }
        }
        // dir.delete() runs even after a child failed, and then fails too because the folder is
        // not empty.
        return dir.delete() && success;
    }

    /**
     * A file in this app's own Pictures dir on external storage (no permission needed). Null when
     * external storage is not available.
     */
    @Nullable
    public static File getPrivatePictureFile(String name, Context context) {
        // getExternalFilesDir creates the folder when it is missing.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        return new File(dir, name);
    }

    /**
     * A file in the shared Pictures dir, which is created when missing. Writing there needs the
     * storage permission.
     */
    public static File getPublicPictureFile(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Lets the user pick an image; the result comes back to the activity under requestCode with
     * the picked content uri as data. Only images are offered, since feedback attachments must
     * be images.
     */
    public static void openFilePicker(int requestCode, Activity activity) {
        // CATEGORY_OPENABLE limits the choice to sources whose uri can be opened as a stream,
        // which openUri relies on.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        // With a null title the system uses its default chooser title, and the chooser appears
        // every time instead of going straight to a remembered app.
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

}
