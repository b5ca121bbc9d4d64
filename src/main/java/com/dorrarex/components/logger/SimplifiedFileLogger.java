/*
 * Writes timestamped log lines to a text file on a background thread, using its own FileWriter
 * rather than NativeLogger. The constructor creates the file, replacing earlier contents, and
 * creates the thread without starting it; the first message starts the thread and its Handler.
 * Each long message is split into lines and stamped with the time of the call. Each line is then
 * posted to the thread, which writes and flushes it. One lock guards the thread, the handler and
 * the writer, so dispose cannot close the writer in the middle of a write.
 */
package com.dorrarex.components.logger;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Simple implementation for the logger which writes messages to the file.
 * All messages will be written to the file asynchronously.
 */
@SuppressWarnings("UnnecessaryFinalOnLocalVariableOrParameter")
public class SimplifiedFileLogger implements AppLogger {

    private static final String DEFAULT_LOG_FILE = Environment.getExternalStorageDirectory() + File.separator
                                                   + "sdk.log";
    private static final int LOGCAT_MAX_LEN = 4000;

    private static final String VERBOSE_PREFIX = "V";
    private static final String DEBUG_PREFIX = "D";
    private static final String INFO_PREFIX = "I";
    private static final String WARNING_PREFIX = "W";
    private static final String ERROR_PREFIX = "E";
    private static final String ASSERT_PREFIX = "A";

    /**
     * Guards mHandlerThread, mHandler and mWriter. It is held both when posting and inside each
     * posted write.
     */
    private final Object mLock = new Object();
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private FileWriter mWriter;

    public SimplifiedFileLogger(File target) throws IOException {
        synchronized (mLock) {
            //noinspection StringFormatCanBeReplacedByStringConcatenationNoCover
            mHandlerThread = new HandlerThread(MessageFormat.format("{0} thread", SimplifiedFileLogger.class.getSimpleName()));
            // FileWriter without the append flag truncates the target. If the file cannot be
            // opened, the constructor throws IOException.
            mWriter = new FileWriter(target);
        }
    }

    public SimplifiedFileLogger() throws IOException {
        this(new File(DEFAULT_LOG_FILE));
    }

    /**
     * Must run with mLock held and only once, because a HandlerThread can be started a single
     * time. writeAsync ensures this by calling it only while mHandler is still null.
     */
    private void startHandler() {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void dispose() {
        // Once mHandlerThread is null, writeAsync never restarts the thread. Queued writes that
        // still run find mWriter null and skip.
        synchronized (mLock) {
            if (mHandlerThread != null) {
                mHandlerThread.quit();
                mHandlerThread = null;
                mHandler = null;
            }
            try {
                mWriter.close();
            } catch (IOException ignored) {
            }
            mWriter = null;
        }
    }

    @Override
    public void verbose(String tag, String msg) {
        log(Level.VERBOSE, tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        log(Level.DEBUG, tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        log(Level.INFO, tag, msg);
    }

    @Override
    public void warning(String tag, String msg) {
        log(Level.WARN, tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        log(Level.ERROR, tag, msg);
    }

    private void log(Level level, String tag, String msg) {
        // A message of 4000 characters or more becomes several file lines, each with its own
        // timestamp, prefix and tag.
        if (msg.length() < LOGCAT_MAX_LEN) {
            logByLevel(level, tag, msg);
        } else {
            for (String line : splitMessage(msg)) {
                logByLevel(level, tag, line);
            }
        }
    }

    private void logByLevel(Level level, String tag, String msg) {
        switch (level) {
            case VERBOSE:
                writeAsync(VERBOSE_PREFIX, tag, msg);
                break;
            case DEBUG:
                writeAsync(DEBUG_PREFIX, tag, msg);
                break;
            case INFO:
                writeAsync(INFO_PREFIX, tag, msg);
                break;
            case WARN:
                writeAsync(WARNING_PREFIX, tag, msg);
                break;
            case ERROR:
                writeAsync(ERROR_PREFIX, tag, msg);
                break;
            case ASSERT:
                writeAsync(ASSERT_PREFIX, tag, msg);
                break;
            default:
                break;
        }
    }

    private void writeAsync(final String prefix, final String tag, final String message) {
        synchronized (mLock) {
            if (mHandlerThread != null && mHandler == null) {
                startHandler();
            }
            // The time is taken here on the calling thread, so the line shows when the message was
            // logged, not when the background thread wrote it.
            final Date date = new Date();
            if (mHandlerThread != null && mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mWriter != null) {
                                try {
                                    //noinspection StringFormatCanBeReplacedByStringConcatenationNoCover
                                    mWriter.write(MessageFormat.format("{0} {1}/{2}: {3}\n", date, prefix, tag,
                                                                              message));
                                    mWriter.flush();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                });

            }
        }
    }

    private static List<String> splitMessage(String msg) {
        // The initial capacity is only a hint: 10000 characters gives 2, while three or more
        // pieces are produced.
        List<String> lines = new ArrayList<String>(msg.length() / LOGCAT_MAX_LEN);
        int strLen = msg.length();
        int start = 0;
        while (start < strLen) {
            int newLineIndex = msg.indexOf('\n', start);
            newLineIndex = newLineIndex == -1 ? strLen : newLineIndex;
            //split one huge string when it contains not enough new lines
            start = addLine(msg, lines, start, newLineIndex) + 1;
        }
        return lines;
    }

    private static int addLine(String msg, Collection<String> lines, int start, int newLineIndex) {
        do {
            int end = Math.min(newLineIndex, start + LOGCAT_MAX_LEN);
            lines.add(msg.substring(start, end));
            start = end;
        } while (start < newLineIndex);
        return start;
    }
}
