/*
 * Sends debug messages to Logcat under one shared app tag.
 */
package com.privetro.pockitidol.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "pockitidol";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
