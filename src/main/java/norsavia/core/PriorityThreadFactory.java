package norsavia.core;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

/**
 * Event dispatch threads run at maximum thread priority.
 */
final class PriorityThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(@NonNull final Runnable runnable) {
        final Thread t = new Thread(runnable);
        t.setPriority(Thread.MAX_PRIORITY);
        return t;
    }
}
