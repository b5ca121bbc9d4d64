package com.dorrarex.components.logger;

import android.util.Log;

/**
 * Log levels; value is android.util.Log's priority.
 */
public enum Level {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
    ASSERT(Log.ASSERT);

    public final int value;

    Level(int value) {
        this.value = value;
    }
}
