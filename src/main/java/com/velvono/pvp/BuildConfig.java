package com.velvono.pvp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
