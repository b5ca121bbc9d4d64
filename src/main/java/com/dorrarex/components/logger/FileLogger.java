/*
 * Writes log lines to a file through NativeLogger, with the file work done on a private background
 * thread so callers do not wait on disk. The constructor starts the thread and opens the file.
 * Each level method checks the minimum level and posts the write to that thread, which picks the
 * NativeLogger method for the Log priority. dispose stops the thread and closes the file.
 * NativeLogger keeps one static file, so creating or disposing another FileLogger affects this one
 * as well.
 */
package com.dorrarex.components.logger;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;

/**
 * Logger implementation which write log with native method to the file on SD-card.
 */
public class FileLogger implements AppLogger {

    private final static String DEFAULT_LOG_FILE = Environment.getExternalStorageDirectory() + File.separator
                                                   + "kaspersky_log.txt";
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private final Level mLevel;

    public FileLogger() {
        this(new File(DEFAULT_LOG_FILE));
    }

    public FileLogger(File logFile) {
        this(logFile, Level.VERBOSE);
    }

    public FileLogger(File logFile, Level level) {
        mHandlerThread = new HandlerThread(FileLogger.class.getSimpleName() + " thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        // A failure to open the file is not reported to the caller.
        NativeLogger.createFileLogger(logFile.getAbsolutePath());
        mLevel = level;
    }

    @Override
    public synchronized void dispose() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
            mHandler = null;
        }
        NativeLogger.removeFileLogger();
    }

    @Override
    public void verbose(String tag, String msg) {
        writeToFileAsync(Log.VERBOSE, tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        writeToFileAsync(Log.DEBUG, tag, msg);
    }


    @Override
    public void info(String tag, String msg) {
        writeToFileAsync(Log.INFO, tag, msg);
    }

    @Override
    public void warning(String tag, String msg) {
        writeToFileAsync(Log.WARN, tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        writeToFileAsync(Log.ERROR, tag, msg);
    }

    private synchronized void writeToFileAsync(final int level, final String tag, final String message) {
        // The android.util.Log priority is compared with the threshold's value, so messages ranked
        // below mLevel are dropped before anything is queued.
        if (mHandlerThread == null || mHandler == null || level < mLevel.value) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                writeToFile(level, tag, message);
            }
        });
    }

    private void writeToFile(final int level, String tag, String message) {
        switch (level) {
            case Log.VERBOSE:
                NativeLogger.v(tag, message);
                break;
            case Log.DEBUG:
                NativeLogger.d(tag, message);
                break;
            case Log.INFO:
                NativeLogger.i(tag, message);
                break;
            case Log.WARN:
                NativeLogger.w(tag, message);
                break;
            case Log.ERROR:
                NativeLogger.e(tag, message);
                break;
            default:
                break;
        }
    }
}
