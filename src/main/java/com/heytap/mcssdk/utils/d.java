/*
 * Writes SDK messages to the Android log under one tag: b at debug level, e at error level.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

// the SDK's log
public class d {
    private static final String TAG = "mcssdk";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
