/*
 * Writes error and debug lines to the Android log under one fixed tag; the two-argument forms
 * prefix the message with the label, with no separator.
 */
package com.sylalin.zljr_new.base;

import android.util.Log;

public class MyLog {
    private static final String TAG = "App";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String label, String msg) {
        Log.e(TAG, label + msg);
    }

    public static void d(String label, String msg) {
        Log.d(TAG, label + msg);
    }
}
