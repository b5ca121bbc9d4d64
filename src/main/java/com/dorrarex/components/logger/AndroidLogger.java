/*
 * Sends each message to Logcat through android.util.Log at the level of the AppLogger method
 * called. A message of 4000 characters or more is first cut into pieces, and each piece gets its
 * own Log call with the same tag and level. dispose has nothing to release.
 */
package com.dorrarex.components.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logger implementation to output messages to the Android Logcat.
 */
public class AndroidLogger implements AppLogger {

    private static final int LOGCAT_MAX_LEN = 4000;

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
        // Only messages shorter than the limit pass through whole; a message of exactly 4000
        // characters already goes through splitMessage.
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
                Log.v(tag, msg);
                break;
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Cuts at each newline and drops the newline itself, then cuts any longer line into
     * 4000-character pieces. For 9000 characters with a newline at index 5000, the pieces are
     * 0-4000, 4000-5000 and 5001-9000. Two newlines in a row give an empty piece.
     */
    private List<String> splitMessage(String msg){
        List<String> result = new ArrayList<String>();
        int maxLen = LOGCAT_MAX_LEN;
        int strLen = msg.length();
        int start = 0;
        while (start < strLen) {
            int newLineIndex = msg.indexOf('\n', start);
            newLineIndex = newLineIndex == -1 ? strLen : newLineIndex;

            //split one huge string when it contains not enough new lines
            do {
                int end = Math.min(newLineIndex, start + maxLen);
                result.add(msg.substring(start, end));
                start = end;
            } while (start < newLineIndex);
            // Steps past the newline that ended this line; at the end of the string this pushes
            // start past strLen and ends the loop.
            start++;
        }
        return result;
    }

    @Override
    public void dispose() {
        // do nothing
    }

}
