/*
 * Static logging entry points taking a tag and a message; every body is empty, so calls produce no
 * output, and the constructor throws to block instances.
 */
package com.miterio.optimizer.client.utils;

public final class Logger {

    private Logger() {
        super();
        throw new InstantiationError("Cannot instantiate " + Logger.class.getSimpleName());
    }

    public static void e(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void v(String tag, String message) {
    }

}
