/*
 * Holds one global list of AppLogger destinations and one global level. Every call that passes the
 * level is forwarded to each destination in registration order. Calls with a Throwable append a
 * newline and the trace text to the message. Calls without a tag use the calling class name.
 */
package com.dorrarex.components.logger;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * KLog - simplified logcat wrapper in imitation of android.util.Log.
 * Dispatches messages to all registered loggers; without a tag, the caller's class name is taken from the stack trace.
 */
public class KLog {

    public static final String DEFAULT_TAG = "KLog";

    /**
     * Shared minimum level read by every logging method. It must not be null, because each check
     * reads its value.
     */
    private volatile static Level sLevel = Level.VERBOSE;
    /**
     * Copy-on-write, so a dispatch loop in progress keeps using the list as it was when the loop
     * began, even if loggers are added or removed meanwhile.
     */
    private static final CopyOnWriteArrayList<AppLogger> sLoggers = new CopyOnWriteArrayList<AppLogger>();

    public static void addLogger(AppLogger logger) {
        if (logger != null) {
            // Duplicates are judged by equals, so registering the same instance twice still
            // delivers each message once.
            sLoggers.addIfAbsent(logger);
        }
    }

    public static void removeLogger(Class<? extends AppLogger> klass) {
        for (AppLogger logger : sLoggers) {
            // Only an exact class match counts, not a subclass. Only the first matching logger is
            // removed and disposed.
            if (logger.getClass().equals(klass)) {
                sLoggers.remove(logger);
                logger.dispose();
                break;
            }
        }
    }


    public static void setLevel(Level level) {
        sLevel = level;
    }


    public static void v(String tag, String msg) {
        if (sLevel.value <= Level.VERBOSE.value) {
            for (AppLogger logger : sLoggers) {
                logger.verbose(tag, msg);
            }
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (sLevel.value <= Level.VERBOSE.value) {
            for (AppLogger logger : sLoggers) {
                // The trace text is rebuilt for every registered logger. A null Throwable leaves
                // the message ending in a bare newline.
                logger.verbose(tag, msg + "\n" + stackTraceToString(tr));
            }
        }
    }

    public static void d(String tag, String msg) {
        if (sLevel.value <= Level.DEBUG.value) {
            for (AppLogger logger : sLoggers) {
                logger.debug(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sLevel.value <= Level.DEBUG.value) {
            for (AppLogger logger : sLoggers) {
                logger.debug(tag, msg + "\n" + stackTraceToString(tr));
            }
        }
    }


    public static void i(String tag, String msg) {
        if (sLevel.value <= Level.INFO.value) {
            for (AppLogger logger : sLoggers) {
                logger.info(tag, msg);
            }
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sLevel.value <= Level.INFO.value) {
            for (AppLogger logger : sLoggers) {
                logger.info(tag, msg + "\n" + stackTraceToString(tr));
            }
        }
    }

    public static void w(String tag, String msg) {
        if (sLevel.value <= Level.WARN.value) {
            for (AppLogger logger : sLoggers) {
                logger.warning(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (sLevel.value <= Level.WARN.value) {
            for (AppLogger logger : sLoggers) {
                logger.warning(tag, msg + "\n" + stackTraceToString(tr));
            }
        }
    }

    public static void e(String tag, String msg) {
        if (sLevel.value <= Level.ERROR.value) {
            for (AppLogger logger : sLoggers) {
                logger.error(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLevel.value <= Level.ERROR.value) {
            for (AppLogger logger : sLoggers) {
                logger.error(tag, msg + "\n" + stackTraceToString(tr));
            }
        }
    }

    public static String stackTraceToString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        // Before Lollipop, whatever printStackTrace wrote before the IllegalAccessError is
        // returned as a partial trace.
        final StringWriter result = new StringWriter();
        try {
            final PrintWriter printWriter = new PrintWriter(result);
            tr.printStackTrace(printWriter);
        } catch (IllegalAccessError e) {
            // tolerated only before Lollipop
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                throw e;
            }
        }
        return result.toString();
    }

    public static String getCallerClassName() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // Starts at index 1 to skip the frame of the stack-fetching call itself. It then skips
        // frames of KLog and of any class whose name begins with java.lang.Thread, so the first
        // remaining frame is the code that called into KLog. If every frame is skipped,
        // DEFAULT_TAG is returned.
        for (int i = 1; i < st.length; i++) {
            StackTraceElement caller = st[i];
            if (!KLog.class.getName().equals(caller.getClassName()) && caller.getClassName().indexOf("java.lang.Thread") != 0) {
                return caller.getClassName();
            }
        }
        return DEFAULT_TAG;
    }

    public static void d(String msg) {
        // The tag is resolved on every call by walking the current stack, so these one-argument
        // forms cost more than passing a tag.
        d(getCallerClassName(), msg);
    }

    public static void e(String msg) {
        e(getCallerClassName(), msg);
    }

    public static void i(String msg) {
        i(getCallerClassName(), msg);
    }

    public static void w(String msg) {
        w(getCallerClassName(), msg);
    }

    public static void v(String msg) {
        v(getCallerClassName(), msg);

    }
}
