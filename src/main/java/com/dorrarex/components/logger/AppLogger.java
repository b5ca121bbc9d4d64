/*
 * Defines the per-level calls that every log destination implements, plus dispose to release what
 * the destination holds.
 */
package com.dorrarex.components.logger;

/**
 * Logger interface.
 */
public interface AppLogger {

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warning(String tag, String msg);

    void error(String tag, String msg);

    void dispose();

}
