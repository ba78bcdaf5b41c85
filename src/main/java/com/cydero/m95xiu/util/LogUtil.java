/*
 * Static wrappers over android.util.Log at the verbose, debug, info and error levels; log is a
 * second name for debug.
 */
package com.cydero.m95xiu.util;

import android.util.Log;

/** The app's log, by level. */
public class LogUtil {

    public static void verbose(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null msg still logs.
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
