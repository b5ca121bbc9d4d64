package com.miterio.optimizer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.miterio.optimizer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kavOptimizer";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final boolean SDK_LOGGING = false;
}
