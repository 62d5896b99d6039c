// Stand-in for the Umeng analytics / online-parameter SDK wrapper: online parameters are those held
// on this device in the SharedPreferences "umeng_config" (a run or a test writes them); events are logged.
package com.velvono.common.umeng;

import android.content.Context;
import android.util.Log;

public class UMengUtil {

    public static String loadUmConfigure(Context ctx, String key) {
        return loadUmConfigure(ctx, key, "");
    }

    /** The online parameter for key, else def. */
    public static String loadUmConfigure(Context ctx, String key, String def) {
        return ctx.getSharedPreferences("umeng_config", Context.MODE_PRIVATE).getString(key, def);
    }

    public static void onEvent(Context ctx, String eventId, String label) {
        Log.i("UMengUtil", "event " + eventId + ": " + label);
    }
}
