// Stand-in for LeanCloud Android SDK v4 com.avos.avoscloud.AVUtils (not served by the Maven registry):
// the string and MIME-type helpers only.
package com.avos.avoscloud;

import android.webkit.MimeTypeMap;

public class AVUtils {

  private AVUtils() {
  }

  public static boolean isBlankString(String str) {
    return str == null || str.trim().equals("");
  }

  /**
   * The MIME type for the file name's extension, or "" when there is no extension. May return
   * null for an unknown extension.
   */
  public static String getMimeTypeFromLocalFile(String localPath) {
    if (!isBlankString(localPath) && localPath.contains(".")) {
      String extension = localPath.substring(localPath.lastIndexOf('.') + 1);
      if (!isBlankString(extension)) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
      }
    }
    return "";
  }

  public static String getMimeTypeFromUrl(String url) {
    if (!isBlankString(url)) {
      String extension = MimeTypeMap.getFileExtensionFromUrl(url);
      if (!isBlankString(extension)) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
      }
    }
    return "";
  }
}
