package com.avos.avoscloud.v0;

import com.avos.avoscloud.h;
import com.avos.avoscloud.y;

public class a_2 {
  /**
   * Derives the key from h.e(), else from h.h(), falling back to h.k.
   */
  public static String a(h avObject) {
    // The id is checked first, so the name is consulted only when y.i(id) holds.
    String id = avObject.e();
    String name = avObject.h();
    String key = h.k;
    if (!y.i(id)) {
      key = y.e(id);
    } else if (!y.i(name)) {
      key = y.f(name);
    }
    return key;
  }
}
