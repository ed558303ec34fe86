// Stand-in for LeanCloud Android SDK v4 com.avos.avoscloud.AVOSCloud (cn.leancloud.android:avoscloud-sdk,
// not served by the Maven registry). The feedback stand-in keeps its thread on this machine, so there is
// no server to set up.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

  private AVOSCloud() {
  }

  /**
   * The real SDK stores the ids for its REST calls. The feedback stand-in makes no remote calls,
   * so there is nothing to keep.
   */
  public static void initialize(Context context, String applicationId, String clientKey) {
  }
}
