package com.velvono.common.utils;

import android.content.Context;

/** App-wide folders and community topic ids. */
public class Configure {
    private static final String FEEDBACK_TOPIC = "57a1c3e5d2f64b08a9e7c210";
    private static final String PLAYER_XIU_TOPIC = "57a1c41fd2f64b08a9e7c211";

    /** The cache folder, ending in "/". */
    public static String getDir(Context ctx) {
        return ctx.getCacheDir().getPath() + "/";
    }

    /** Topic id of the feedback board. */
    public static String getFeedBackKey(Context ctx) {
        return FEEDBACK_TOPIC;
    }

    /** Topic id of the players' show board. */
    public static String getPlayerXiuKey(Context ctx) {
        return PLAYER_XIU_TOPIC;
    }
}
