package norsavia.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static holder for a single thread executor whose daemon thread is named after {@link SdkFactory}.
 */
final class ExecutorHolder {

    static final ExecutorService EXECUTOR;

    static {
        // A single thread runs tasks one at a time in submission order; as a daemon, it does not
        // keep the process alive.
        NamedThreadFactoryBuilder builder = new NamedThreadFactoryBuilder()
                .setNamePrefix(SdkFactory.class.getSimpleName())
                .setPriority(Thread.MIN_PRIORITY);
        builder.daemon = true;
        EXECUTOR = Executors.newSingleThreadExecutor(builder.build());
    }
}
