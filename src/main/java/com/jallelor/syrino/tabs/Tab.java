/*
 * Contract shared by every tab: an id that TabRegistry matches on.
 */
package com.jallelor.syrino.tabs;

public interface Tab {
  int getId();
}
