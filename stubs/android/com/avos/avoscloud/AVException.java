// Stand-in for LeanCloud Android SDK v4 com.avos.avoscloud.AVException (not served by the Maven registry).
package com.avos.avoscloud;

public class AVException extends Exception {

  private final int code;

  public AVException(int code, String message) {
    super(message);
    this.code = code;
  }

  public AVException(Throwable cause) {
    super(cause);
    this.code = -1;
  }

  public int getCode() {
    return code;
  }
}
