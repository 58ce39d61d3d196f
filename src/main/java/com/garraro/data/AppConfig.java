package com.garraro.data;

import com.google.gson.Gson;

public final class AppConfig {
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.garraro.data";
    public static final boolean DEBUG = false;

    /** The object as JSON text, its fields named as their serialized names say. */
    public static String toJsonString(Object object) {
        return new Gson().toJson(object);
    }
}
