package com.garraro.data;

public final class AppConfig {
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.garraro.data";
    public static final boolean DEBUG = false;
}
