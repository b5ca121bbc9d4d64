/*
 * Sends each log call to the Logger installed through setLogger, or to android.util.Log when none
 * is installed or the installed one has been garbage-collected. Only a weak reference is kept, so
 * the caller must hold its own strong reference for its logger to stay in use. Each *Formatted
 * variant builds its message with String.format in the default locale and then calls the matching
 * plain method, so it follows the same routing.
 */
package com.dorrarex.components.utils;

import android.util.Log;

import com.dorrarex.components.interfaces.Logger;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class LogFacade {
    /**
     * This is static, so one logger is shared process-wide. It stays null until setLogger is first
     * called.
     */
    private static WeakReference<Logger> loggerRef;

    private LogFacade() {
    }

    /**
     * Each level method reads the logger once into a local, so a referent cleared between the
     * check and the call cannot cause a null dereference. The forms with a Throwable pass it
     * through unchanged.
     */
    public static void d(String tag, String msg) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.d(tag, msg);
        } else {
            logger.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.d(tag, msg, tr);
        } else {
            logger.d(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.e(tag, msg);
        } else {
            logger.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.e(tag, msg, tr);
        } else {
            logger.e(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.i(tag, msg);
        } else {
            logger.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.i(tag, msg, tr);
        } else {
            logger.i(tag, msg, tr);
        }
    }

    /**
     * Without a logger, the trace goes to standard error through Throwable.printStackTrace, not
     * through android.util.Log.
     */
    public static void printStackTrace(Throwable throwable) {
        Logger logger = getLogger();
        if (logger == null) {
            throwable.printStackTrace();
        } else {
            logger.printStackTrace(throwable);
        }
    }

    public static void v(String tag, String msg) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.v(tag, msg);
        } else {
            logger.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.v(tag, msg, tr);
        } else {
            logger.v(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.w(tag, msg);
        } else {
            logger.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logger logger = getLogger();
        if (logger == null) {
            Log.w(tag, msg, tr);
        } else {
            logger.w(tag, msg, tr);
        }
    }

    /**
     * Example: warnFormatted(tag, "%d items", 3) logs "3 items" at warning level. A format string
     * that does not fit its arguments makes String.format throw before anything is logged.
     */
    public static void warnFormatted(String tag, String msg, Object... args) {
        w(tag, String.format(Locale.getDefault(), msg, args));
    }

    public static void debugFormatted(String tag, String msg, Object... args) {
        d(tag, String.format(Locale.getDefault(), msg, args));
    }

    /**
     * Returns null both before setLogger is called and after the referent has been collected.
     */
    private static Logger getLogger() {
        if (loggerRef == null) return null;
        return loggerRef.get();
    }

    public static void errorFormatted(String tag, String msg, Object... args) {
        e(tag, String.format(Locale.getDefault(), msg, args));
    }

    /**
     * Passing null installs an empty reference, which restores the android.util.Log fallback. A
     * later call replaces the earlier logger.
     */
    public static void setLogger(Logger logger) {
        loggerRef = new WeakReference<>(logger);
    }

    public static void verboseFormatted(String tag, String msg, Object... args) {
        v(tag, String.format(Locale.getDefault(), msg, args));
    }

    public static void infoFormatted(String tag, String msg, Object... args) {
        i(tag, String.format(Locale.getDefault(), msg, args));
    }
}
