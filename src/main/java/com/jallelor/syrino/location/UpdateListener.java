package com.jallelor.syrino.location;

/**
 * Distance and pace readings arrive through separate callbacks.
 */
public interface UpdateListener {
  void onDistanceUpdate(float distance);
  void onPaceUpdate(int pace);
}
