/*
 * Passes info and error messages with their tag straight to android.util.Log.
 */
package com.velvono.common.utils;

import android.util.Log;

/** Log shortcuts. */
public class MLOG {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
