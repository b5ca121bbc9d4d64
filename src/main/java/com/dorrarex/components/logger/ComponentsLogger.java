/*
 * Adapts the Logger interface onto KLog by passing each call on unchanged. Messages therefore go
 * to whichever AppLogger instances are registered with KLog and obey KLog's level.
 */
package com.dorrarex.components.logger;

import com.dorrarex.components.interfaces.Logger;

public class ComponentsLogger implements Logger {

    @Override
    public void v(String tag, String msg) {
        KLog.v(tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable e) {
        KLog.v(tag, msg, e);
    }

    @Override
    public void d(String tag, String msg) {
        KLog.d(tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable e) {
        KLog.d(tag, msg, e);
    }

    @Override
    public void w(String tag, String msg) {
        KLog.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable e) {
        KLog.w(tag, msg, e);
    }

    @Override
    public void i(String tag, String msg) {
        KLog.i(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable e) {
        KLog.i(tag, msg, e);
    }

    @Override
    public void e(String tag, String msg) {
        KLog.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        KLog.e(tag, msg, e);
    }

    @Override
    public void printStackTrace(Throwable tr) {
        // Only the trace text is passed, with no tag, so KLog picks the tag from the call stack
        // through getCallerClassName. The trace is logged at warning level.
        KLog.w(KLog.stackTraceToString(tr));
    }
}
