/*
 * Sends debug messages, optionally with a throwable's stack trace, to logcat under one fixed tag.
 */
package com.cb.target.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class KJLoger {

    private static final String TAG = "debug";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }
}
