/*
 * Thin wrappers over android.util.Log; only the one-argument error form uses the fixed tag, and
 * the others take the caller's tag.
 */
package com.norbetra.play.utils;

import android.util.Log;

/**
 * The app's log lines.
 */
public class LogUtils {
    private static final String TAG = "Reader";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
