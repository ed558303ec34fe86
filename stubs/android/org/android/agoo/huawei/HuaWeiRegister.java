// Stand-in for Umeng's Huawei push channel org.android.agoo.huawei.HuaWeiRegister
// (com.umeng.umsdk:huawei-umengaccs, not served by the Maven registry). A device vendor's push
// channel: this machine has none, so registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

  public static void register(Application application) {
  }
}
