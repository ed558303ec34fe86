// Stand-in for LeanCloud Android SDK v4 com.avos.avoscloud.AVFile (not served by the Maven registry).
// "Uploading" copies the local file into a directory on this machine; its URL is then a file:// URL.
package com.avos.avoscloud;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AVFile {

  public static final String DEFAULTMIMETYPE = "application/octet-stream";

  private final String name;
  private String url;
  private final int size;
  private final File localFile;

  /**
   * A file known by its URL, as a fetched thread gives it: the size of the stored copy the file://
   * URL names, or unknown (-1) when that copy is not there.
   */
  public AVFile(String name, String url) {
    this.name = name;
    this.url = url;
    File stored = new File(Uri.parse(url).getPath());
    this.size = stored.isFile() ? (int) stored.length() : -1;
    this.localFile = null;
  }

  private AVFile(String name, File localFile) {
    this.name = name;
    this.url = null;
    this.size = (int) localFile.length();
    this.localFile = localFile;
  }

  /**
   * A local file that is not uploaded yet: getUrl() is null until upload.
   */
  public static AVFile withFile(String name, File file) throws FileNotFoundException {
    if (!file.isFile()) {
      throw new FileNotFoundException(file.getPath());
    }
    return new AVFile(name, file);
  }

  public String getName() {
    return name;
  }

  /**
   * Null before upload.
   */
  public String getUrl() {
    return url;
  }

  /**
   * Size in bytes, or -1 when unknown.
   */
  public int getSize() {
    return size;
  }

  /**
   * Stand-in for the real save(): copies the local file into storeDir as key and sets the URL to
   * that copy. A file that already has a URL is left as it is.
   */
  public void upload(File storeDir, String key) throws AVException {
    if (url != null) {
      return;
    }
    File target = new File(storeDir, key);
    try {
      storeDir.mkdirs();
      InputStream in = new FileInputStream(localFile);
      try {
        OutputStream out = new FileOutputStream(target);
        try {
          byte[] buffer = new byte[8192];
          int n;
          while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
          }
        } finally {
          out.close();
        }
      } finally {
        in.close();
      }
    } catch (IOException e) {
      throw new AVException(e);
    }
    url = Uri.fromFile(target).toString();
  }
}
