/*
 * Turns a Uri into a File. File URIs, and document URIs from the external storage, downloads and
 * media providers, are resolved to a real path, the latter two by looking up the provider's _data
 * column. When no path comes out, getFileFromUri copies the content into the app cache and returns
 * that copy. getPathFromUri returns null for each case it does not handle, and that null is what
 * sends a URI down the copy route.
 */
package com.jallelor.syrino.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import io.reactivex.annotations.Nullable;

import java.io.File;
import java.io.IOException;

public class UriUtils {

    public static File getFileFromUri(Context context, Uri selectedFileUri) {
        String filePath = getPathFromUri(context, selectedFileUri);

        if (TextUtils.isEmpty(filePath)) {
            //Can't resolve real file path, create copy to cache
            AppLog.warn("Can't resolve file path from uri.");
            // The name uses the current epoch second, so two calls within the same second ask for
            // the same file name. It ends in the extension of the content's type, so the copy
            // keeps its kind (an image stays an image).
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                    context.getContentResolver().getType(selectedFileUri));
            File cacheFile = IoUtils.getCacheFile("uri_" + TimeUtils.currentEpochSecond()
                    + (extension == null ? "" : "." + extension), context);
            // A null from IoUtils.getCacheFile, a null content resolver or a failed copy each end
            // in null instead of a File.
            if (cacheFile == null) {
                return null;
            }

            // The path is set before the copy, but it is only used if copyToFile finishes without
            // an IOException.
            filePath = cacheFile.getAbsolutePath();
            if (context.getContentResolver() == null) {
                return null;
            }

            try {
                IoUtils.copyToFile(IoUtils.openUri(context, selectedFileUri), cacheFile);
            } catch (IOException e) {
                return null;
            }
        }

        return new File(filePath);
    }

    @Nullable
    public static String getPathFromUri(Context context, Uri uri) {
        // Only file and content schemes are handled; a content URI that is not a document URI also
        // yields null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        } else if ("content".equals(uri.getScheme())) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // A document id has the form volume:relative path, so "primary:DCIM/a.jpg"
                    // maps to the external storage directory plus "/DCIM/a.jpg"; volumes other
                    // than primary fall through to null.
                    String[] split = docId.split(":");
                    String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    // DownloadsProvider

                    String id = DocumentsContract.getDocumentId(uri);

                    // The downloads document id is parsed as a number; a non-numeric id has no path
                    // here.
                    Uri contentUri;
                    try {
                        contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    } catch (NumberFormatException e) {
                        return null;
                    }

                    // The numeric id is appended to the public downloads URI, and that row's _data
                    // column is queried.
                    return queryDataColumn(context, contentUri, null, null);
                } else if (isMediaDocument(uri)) {
                    // MediaProvider
                    String docId = DocumentsContract.getDocumentId(uri);
                    // Media ids have the form type:row id, so "image:42" selects the images table
                    // and queries the row with _id 42; other types give null.
                    String[] split = docId.split(":");
                    String type = split[0];

                    Uri contentUri;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        return null;
                    }

                    // The row id is bound as a selection argument, not written into the query
                    // text.
                    String selection = "_id=?";
                    String[] selectionArgs = new String[]{
                            split[1]
                    };

                    return queryDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        }
        return null;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {
                column
        };

        try {
            // Reads only the _data column of the first row; no row or a null cursor gives null,
            // and the cursor is closed in finally on every path, exceptions included.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

}
