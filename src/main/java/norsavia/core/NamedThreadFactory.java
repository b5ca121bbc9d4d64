package norsavia.core;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

final class NamedThreadFactory implements ThreadFactory {
    private String namePrefix;
    private Boolean daemon;
    private Integer priority;
    private AtomicLong threadCounter;

    NamedThreadFactory(String prefix, AtomicLong counter, Boolean daemon, Integer priority) {
        this.namePrefix = prefix;
        this.threadCounter = counter;
        this.daemon = daemon;
        this.priority = priority;
    }

    @Override
    public final Thread newThread(@NonNull Runnable runnable) {
        Thread thread = new Thread(runnable);
        if (namePrefix != null) {
            thread.setName(namePrefix +
                    '-' + threadCounter.getAndIncrement());
        }
        thread.setDaemon(daemon);
        thread.setPriority(priority);
        return thread;
    }
}
