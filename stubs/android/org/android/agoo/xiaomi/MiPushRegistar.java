// Stand-in for Umeng's Xiaomi push channel org.android.agoo.xiaomi.MiPushRegistar
// (com.umeng.umsdk:xiaomi-umengaccs, not served by the Maven registry). A device vendor's push
// channel: this machine has none, so registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

  public static void register(Context context, String xiaomiId, String xiaomiKey) {
  }
}
