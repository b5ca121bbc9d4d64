package com.dorrarex.components.interfaces;

/**
 * A log sink with Android's level methods.
 */
public interface Logger {

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable e);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable e);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable e);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable e);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);

    void printStackTrace(Throwable tr);
}
