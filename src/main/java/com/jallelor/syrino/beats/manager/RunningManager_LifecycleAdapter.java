/*
 * Dispatches lifecycle events to RunningManager: ON_PAUSE calls playerOnBackGround and ON_DESTROY
 * calls destroyManager. When a MethodCallsLogger is given, each call runs only if the logger
 * approves it. Other events do nothing, and onAny dispatches return at once because RunningManager
 * has no handler for every event.
 */
package com.jallelor.syrino.beats.manager;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RunningManager_LifecycleAdapter implements GeneratedAdapter {

    final RunningManager manager;

    RunningManager_LifecycleAdapter(RunningManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("playerOnBackGround", 1)) {
                manager.playerOnBackGround();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("destroyManager", 1)) {
                manager.destroyManager();
            }
            return;
        }
    }
}
