/*
 * Runs the SDK's background work on one shared thread pool, created eagerly when the class loads.
 * getInstance() returns that instance, and executorService() exposes its pool.
 */
package com.miterio.optimizer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This is SDK Singleton Thread pool Executor that manages thread pool for the SDK.
 */
public final class OptimizerExecutor {

    private final ExecutorService executorService;
    private int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Keeps between 2 and 4 core threads: 8 processors give min(7, 4) = 4, and 2 processors give
     * max(2, 1) = 2.
     */
    private int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));

    private int keepAliveSeconds = 4;
    private int maximumPoolSize = (2 * cpuCount) + 1;

    /**
     * The queue is unbounded, and the pool only adds threads past corePoolSize when the queue is
     * full. Tasks therefore wait in the queue rather than raise the thread count toward
     * maximumPoolSize, and keepAliveSeconds affects only such extra threads.
     */
    private BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>();
    private static OptimizerExecutor sOptimizerExecutor = new OptimizerExecutor();


    private OptimizerExecutor() {
        executorService = newThreadPoolExecutor();
    }


    public static OptimizerExecutor getInstance() {

        synchronized (OptimizerExecutor.class) {
            if (null == sOptimizerExecutor) {
                sOptimizerExecutor = new OptimizerExecutor();
            }
            return sOptimizerExecutor;
        }

    }

    private ExecutorService newThreadPoolExecutor() {
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, poolWorkQueue, Executors.defaultThreadFactory());
    }

    public ExecutorService executorService() {
        return executorService;
    }
}
