/*
 * Both methods forward directly to AppLog and add nothing, so the level and output are whatever
 * AppLog does.
 */
package com.jallelor.syrino.util;

/**
 * Logcat helper of the result screens, writing through AppLog: log at info level, debug at debug
 * level. debug takes any object (null prints as "null").
 */
public class LogUtils {

    public static void log(String message) {
        AppLog.info(message);
    }

    public static void debug(Object message) {
        AppLog.debug(message);
    }

}
