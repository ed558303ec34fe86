/*
 * Uses reflection to drop InputMethodManager's references to views of a finished activity, one
 * named field at a time, so that activity can be collected.
 */
package com.jallelor.syrino.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputMethodManager keeps the last focused view in its fields mCurRootView, mServedView and
 * mNextServedView, which holds a destroyed activity in memory. Call from onDestroy.
 */
public class InputMethodLeakFixer {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    /**
     * Clears each of those fields that points into this activity. Fields this platform version
     * lacks or hides are skipped.
     */
    public static void fixLeak(Activity activity) {
        InputMethodManager manager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then there is nothing to clear.
        if (manager == null) {
            return;
        }
        // Each field has its own try, so a field missing on one platform version does not stop the
        // others from being cleared.
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(manager);
                // The check compares by identity, so only a view whose getContext() is this exact
                // activity is cleared, and views of other activities keep their references.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(manager, null);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // Not present or not accessible on this version; nothing to clear.
            }
        }
    }

}
