package norsavia.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactoryBuilder {
    private String threadNamePrefix;
    private int priority = Thread.NORM_PRIORITY;
    public boolean daemon;

    public final ThreadFactory build() {
        return new NamedThreadFactory(this.threadNamePrefix,
                new AtomicLong(0L), daemon, priority);
    }

    public final NamedThreadFactoryBuilder setPriority(int value) {
        if (value <= 0 || value > 10) {
            throw new IllegalArgumentException("Thread priority (" + value +
                    ") must be in [1, 1]");
        }
        priority = value;
        return this;
    }

    public final NamedThreadFactoryBuilder setNamePrefix(String prefix) {
        if (prefix == null) {
            throw new IllegalArgumentException();
        }
        threadNamePrefix = prefix;
        return this;
    }
}
