package br.com.fs.nps;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.fs.nps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String NPS_BFF_END_POINT = "http://localhost:18080/nps/bff/api/v2/";
  public static final String NPS_END_POINT = "http://localhost:18080/nps/V3/";
}
