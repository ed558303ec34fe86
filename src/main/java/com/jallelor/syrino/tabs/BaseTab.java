/*
 * Fragment tab with no fragment class; selectedIndex starts at -1 and subclasses supply a layout.
 */
package com.jallelor.syrino.tabs;

public abstract class BaseTab extends FragmentTab {

  public int selectedIndex = -1;

  public BaseTab(int id) {
    super(id, null);
  }

  public abstract int getLayoutId();

}
