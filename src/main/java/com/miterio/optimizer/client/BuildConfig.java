package com.miterio.optimizer.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.miterio.optimizer.client";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "kavOptimizer";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.0.13";
    // Fields from build type: release
    public static final boolean APP_LOGGING = false;
}
