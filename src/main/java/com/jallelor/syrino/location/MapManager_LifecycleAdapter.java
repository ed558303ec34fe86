/*
 * Routes lifecycle events to MapManager: ON_PAUSE calls pauseMap and ON_DESTROY calls destroyMap.
 * When a logger is given, each call happens at most once per event, because approveCall refuses a
 * repeat.
 */
package com.jallelor.syrino.location;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MapManager_LifecycleAdapter implements GeneratedAdapter {

  final MapManager mapManager;

  MapManager_LifecycleAdapter(MapManager receiver) {
    this.mapManager = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // MapManager has no catch-all handler, so the onAny pass does nothing.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("pauseMap", 1)) {
        mapManager.pauseMap();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("destroyMap", 1)) {
        mapManager.destroyMap();
      }
      return;
    }
  }
}
