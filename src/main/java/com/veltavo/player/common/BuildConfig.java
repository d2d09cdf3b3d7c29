package com.veltavo.player.common;

public final class BuildConfig {
    public static final java.lang.String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final java.lang.String EXO_PLAYER_VERSION;
    public static final java.lang.String LIBRARY_PACKAGE_NAME = "com.veltavo.player.common";

    static {
        EXO_PLAYER_VERSION = "1.6.0";
    }
}
