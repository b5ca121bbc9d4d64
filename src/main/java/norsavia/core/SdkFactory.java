package norsavia.core;

import com.norsavia.impl.OverlapStatisticsController;

import java.util.concurrent.ExecutorService;

/**
 * Every create method returns a new task. getExecutor always returns the same shared executor.
 */
public final class SdkFactory {

    private SdkFactory() {

    }

    public static ToggleableTask<NetworkConnectionListener> createEwFactory() {
        return new KsnQualityTask();
    }

    public static ToggleableTask<WlipsScheduler> createTiFactory() {
        return new PopularityAlarmTask();
    }

    public static ExecutorService getExecutor() {
        return ExecutorHolder.EXECUTOR;
    }

    public static ToggleableTask<OverlapStatisticsController> createOverlapFactory() {
        return new OverlapStatisticsTask();
    }
}
