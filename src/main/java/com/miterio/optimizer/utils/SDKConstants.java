/*
 * Holds shared constants: package names and name keywords, notification broadcast action strings,
 * a size threshold, a kilobyte unit, a shell command name and a delay. A nested holder keeps the
 * file extensions treated as junk. A throwing private constructor blocks instantiation.
 */
package com.miterio.optimizer.utils;

/**
 * A non-instantiable class that provides constants and finals used within the SDK.
 */
public final class SDKConstants {

  public static final int MIN_SIZE_FOR_LARGE_FILE = 3 * 1024;

  public static final String LAUNCHER = "launcher";
  public static final String SYSTEM_UI = "systemui";
  public static final String PACKAGE_CHROME = "com.android.chrome";
  public static final String PACKAGE_YOUTUBE = "com.google.android.youtube";
  public static final String CLEAN_NOTIFICATION_ACTION = "com.miterio.optimizer:CLEAN_NOTIFICATION";
  public static final String CLEAN_NOTIFICATION_ACTION_COMPLETED = "com.miterio.optimizer:CLEAN_NOTIFICATION_COMPLETED";
  public static final String GOOGLE_SEARCH_BOX = "com.google.android.googlequicksearchbox";
  public static final int KILOBYTE_UNIT = 1024;
  public static final String PS_COMMAND = "ps";
  public static final long MIN_DELAY = 2000;

  private SDKConstants() {
    throw new InstantiationError("Cannot instantiate: " + SDKConstants.class.getSimpleName());
  }

  /**
   * This is an inner, non-static abstract class with a private constructor, so code outside
   * SDKConstants can neither instantiate nor subclass it. Its compile-time String constants are
   * still read statically.
   */
  public abstract class ExternalJunkExtensions {

    public static final String TYPE_TEMP = ".temp";
    public static final String TYPE_TMP = ".tmp";
    public static final String TYPE_APK = ".apk";
    public static final String TYPE_LOG = ".log";

    private ExternalJunkExtensions() {
    }
  }
}
