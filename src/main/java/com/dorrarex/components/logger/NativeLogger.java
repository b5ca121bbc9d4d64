/*
 * Appends log lines to one process-wide file, gated by a volatile enabled flag. createFileLogger
 * opens the file and turns the flag on only if opening succeeds. removeFileLogger turns the flag
 * off and closes the file. Every level method funnels into println, which checks the flag and then
 * writes one flushed line under the class lock.
 */
package com.dorrarex.components.logger;

import android.util.Log;

/**
 * Raw implementation for the native logger.
 *
 */
public class NativeLogger {
    private static String sFileLogName;
    /**
     * Volatile, so a flag change made on one thread is seen by logging threads without taking the
     * class lock.
     */
    private static volatile boolean mIsFileLoggerEnabled = false;

    // info level
    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void i(String tag, String msg, Throwable e) {
        println(Log.INFO, tag, msg, e);
    }

    //verbose level
    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void v(String tag, String msg, Throwable e) {
        println(Log.VERBOSE, tag, msg, e);
    }

    //debug level
    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg, Throwable e) {
        println(Log.DEBUG, tag, msg, e);
    }

    //error level
    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        println(Log.ERROR, tag, msg, e);
    }

    //warn level
    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        println(Log.WARN, tag, msg, e);
    }

    public static void println(int priority, String tag, String msg) {
        if (isFileLoggerEnabled()) {
            write(priority, tag, msg);
        }
    }

    public static void println(int priority, String tag, String msg, Throwable e) {
        if (isFileLoggerEnabled()) {
            // Log.getStackTraceString yields an empty string for a null Throwable, so the message
            // then ends in a bare newline.
            final String stackTraceString = Log.getStackTraceString(e);
            String exceptionMessage = msg + "\n" + stackTraceString;
            write(priority, tag, exceptionMessage);
        }
    }

    public static void createFileLogger(String fileName) {
        NativeLogger.init();
        // On failure the method returns without touching the flag, so an earlier open file, if
        // there is one, keeps receiving lines.
        if (NativeLogger.doCreateFileLogger(fileName) != 0) {
            return;
        }
        NativeLogger.sFileLogName = fileName;
        mIsFileLoggerEnabled = true;
    }

    public static void removeFileLogger() {
        // The flag is cleared before the file is closed, so later callers stop reaching write. A
        // call already past the check finds the writer null and returns -1.
        mIsFileLoggerEnabled = false;
        doRemoveFileLogger();
    }

    /**
     * Verify whether write to external file is enabled.
     *
     * @return true if it is enabled, false otherwise.
     */
    public static boolean isFileLoggerEnabled() {
        return mIsFileLoggerEnabled;
    }

    // Java bodies in place of the engine's file logger: lines are appended to the named file.
    private static java.io.Writer sFileWriter;

    private synchronized static int doCreateFileLogger(String filename) {
        try {
            // Append mode keeps earlier contents. The new file is opened before the old writer is
            // closed, so a failed open leaves the current file in use.
            java.io.Writer writer = new java.io.FileWriter(filename, true);
            close();
            sFileWriter = writer;
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    private synchronized static int write(int level, String tag, String text) {
        if (sFileWriter == null) {
            return -1;
        }
        try {
            sFileWriter.write(level + " " + tag + ": " + text + "\n");
            sFileWriter.flush();
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    private synchronized static int doRemoveFileLogger() {
        close();
        return 0;
    }

    private static void init() {
    }

    private synchronized static void close() {
        if (sFileWriter != null) {
            try {
                sFileWriter.close();
            } catch (java.io.IOException ignored) {
            }
            sFileWriter = null;
        }
    }
}
