package com.fs.inapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.fs.inapp";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String IAP_BFF_END_POINT = "https://bff.inapp.example/bff/api/v2/";
  public static final String IAP_END_POINT = "https://iap-api.inapp.example/V3/";
  public static final String FLAVOR = "";
}
