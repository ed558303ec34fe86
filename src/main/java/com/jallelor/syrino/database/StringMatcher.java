/*
 * Event payload with a target string; matches uses equals, so a null target matches no value.
 */
package com.jallelor.syrino.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StringMatcher {
  @Nullable
  public final String target;
  @Nullable
  public final String extra;

  public StringMatcher(@Nullable String target) {
    this.target = target;
    this.extra = null;
  }

  public boolean matches(@NonNull String value) {
    return value.equals(target);
  }
}
