/*
 * Offers static logging calls per level, each taking a tag and a message or a throwable. Every
 * method body is empty, so calls write nothing anywhere.
 */
package com.miterio.optimizer.utils;

public final class InternalLogger {

  private InternalLogger() {
    throw new InstantiationError("Cannot instantiate " + InternalLogger.class.getSimpleName());
  }

  public static void debug(String tag, String debugMessage) {
  }

  public static void info(String tag, String infoMessage) {
  }

  public static void error(String tag, String errorMessage) {
  }

  public static void error(String tag, Throwable throwable) {
  }

  public static void warn(String tag, String warnMessage) {
  }

  public static void verbose(String tag, String verboseMessage) {
  }
}
