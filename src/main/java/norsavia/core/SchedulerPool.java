/*
 * Provides one lazily created, process-wide scheduled executor with a single daemon thread of
 * normal priority, named from the class name.
 */
package norsavia.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class SchedulerPool {
    private static volatile ScheduledExecutorService instance;

    private SchedulerPool() {
    }

    public static ScheduledExecutorService getExecutor() {
        // The volatile field is read once into a local on the fast path, then rechecked under the
        // lock, so only one pool is ever built even when threads race here.
        ScheduledExecutorService innerInstance = instance;
        if (innerInstance == null) {
            synchronized(SchedulerPool.class) {
                innerInstance = instance;
                if (innerInstance == null) {
                    NamedThreadFactoryBuilder threadFactoryBuilder = (new NamedThreadFactoryBuilder()).setNamePrefix(SchedulerPool.class.getSimpleName()).setPriority(Thread.NORM_PRIORITY);
                    threadFactoryBuilder.daemon = true;
                    ThreadFactory threadFactory = threadFactoryBuilder.build();
                    innerInstance = Executors.newScheduledThreadPool(1, threadFactory);
                    instance = innerInstance;
                }
            }
        }

        return innerInstance;
    }
}
