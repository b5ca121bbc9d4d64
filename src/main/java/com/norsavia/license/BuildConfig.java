package com.norsavia.license;

public final class BuildConfig {
    public static final String VERSION_NAME = "5.8.0.110";
    public static final boolean ENABLE_STATS = false;
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_CHECKS = true;

    private BuildConfig() {
    }
}
