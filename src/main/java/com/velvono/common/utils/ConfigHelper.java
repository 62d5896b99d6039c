/*
 * Keeps one shared instance for the application context, reading and writing the "config"
 * preferences. saveKey gathers edits in one editor until commit writes them together.
 */
package com.velvono.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value settings in the SharedPreferences "config"; saveKey edits are written by commit(). */
public class ConfigHelper {
    private static ConfigHelper mInstance;
    private final Context mCtx;
    private final SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    private ConfigHelper(Context ctx) {
        mCtx = ctx;
        mPrefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigHelper GetInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // A different application context replaces the instance, and any edits not yet committed
        // are dropped with the old one.
        if (mInstance == null || mInstance.mCtx != app) {
            mInstance = new ConfigHelper(app);
        }
        return mInstance;
    }

    public synchronized void saveKey(String key, String value) {
        if (mEditor == null) {
            mEditor = mPrefs.edit();
        }
        mEditor.putString(key, value);
    }

    /** The saved value, or null when absent. */
    public String loadKey(String key) {
        // Reads stored values only: a key passed to saveKey is not seen here until commit.
        return mPrefs.getString(key, null);
    }

    public synchronized void commit() {
        if (mEditor != null) {
            // Clearing the editor makes the next saveKey start a new batch; commit with nothing
            // pending does nothing.
            mEditor.commit();
            mEditor = null;
        }
    }
}
