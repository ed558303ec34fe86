package com.jallelor.syrino.location;

/**
 * Speed and step-count readings arrive through separate callbacks.
 */
public interface UpdateListener {
  void onSpeedUpdate(float speed);
  void onCountUpdate(int steps);
}
