/*
 * Tab that opens an activity instead of showing a fragment: createIntent builds an explicit intent
 * for the stored class, and getId returns the id given at construction.
 */
package com.jallelor.syrino.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityTab implements Tab {
  private int tabId;
  private Class<? extends Activity> activityClass;

  public ActivityTab(int tabId, Class<? extends Activity> activityClass) {
    this.tabId = tabId;
    this.activityClass = activityClass;
  }

  public Intent createIntent(Context context) {
    return new Intent(context, activityClass);
  }

  @Override
  public int getId() {
    return tabId;
  }
}
