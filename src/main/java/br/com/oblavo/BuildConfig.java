package br.com.oblavo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.fs.vivoprotege";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 71;
  public static final String VERSION_NAME = "3.6.7";
  public static final boolean API_LOGGER = false;
  public static final String KEY_IDENTIFIER = "ZnNoZXJv";
  public static final String CARRIER = "vivo";
  public static final String SAFE_GUARD_SDK = "dummy_sdk";
  public static final int NANO_HTTP_PORT = 8082;
  public static final String VPN_END_POINT = "http://localhost:18080/vpn/api/";
  public static final String VPN_CARRIER_ID = "stage-6";
  public static final String URL_BFF = "http://localhost:18080/bff/api/v2/";
  public static final boolean IS_BFF = false;
}
