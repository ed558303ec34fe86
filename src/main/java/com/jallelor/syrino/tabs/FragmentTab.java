/*
 * Tab shown as a fragment: createFragment builds a new instance of the stored class through its
 * no-argument constructor on each call. It returns null if that fails, as it does with the null
 * class that BaseTab passes.
 */
package com.jallelor.syrino.tabs;

import com.jallelor.syrino.main.ui.MainFragment;
import com.jallelor.syrino.util.AppLog;

public class FragmentTab implements Tab {
  private int tabId;
  private Class<? extends MainFragment> fragmentClass;

  public FragmentTab(int tabId, Class<? extends MainFragment> fragmentClass) {
    this.tabId = tabId;
    this.fragmentClass = fragmentClass;
  }

  public MainFragment createFragment() {
    MainFragment fragment = null;
    try {
      fragment = fragmentClass.newInstance();
    } catch (Exception e) {
      AppLog.warn("null");
    }
    return fragment;
  }

  @Override
  public int getId() {
    return tabId;
  }
}
