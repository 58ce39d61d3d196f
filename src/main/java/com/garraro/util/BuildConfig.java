package com.garraro.util;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.garraro.util";
  public static final String BUILD_TYPE = "release";
}
