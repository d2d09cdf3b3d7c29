package com.veltavo.adtech;

public final class BuildConfig {

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.veltavo.adtech";
    public static final String OM_PARTNER_NAME = "ExamplePartner";
    public static final String OM_SDK_VERSION = "1.3.23";
    public static final String PLAYER_VERSION = "5.19.0";
    public static final String VERSION_NAME = "3.11.3-alpha.1929";
}
