package com.miterio.optimizer;

import android.os.Handler;
import android.os.Looper;

import com.miterio.optimizer.utils.InternalLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

/**
 * A task which can be completed in worker thread and the result
 * is updated on the main thread.
 *
 * @param <R> The result type
 */
public final class CompletableTask<R extends Result> {
    /**
     * All callbacks are posted through this main-looper handler, so they run on the UI thread in
     * the order they were posted.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Set to null on the UI thread after onFinish or onCancel. Every posted callback checks it
     * first, so nothing is delivered after either of them.
     */
    private TaskAction<R> taskAction;
    private ExecutorService executorService;
    private Thread workerThread;
    private FutureTask<R> asyncFutureTask;
    private R result;

    /**
     * Private Constructor
     *
     * @param builder the {@link Builder}
     */
    private CompletableTask(Builder builder) {
        this.taskAction = builder.taskAction;
        this.executorService = builder.executorService;
    }

    /**
     * Start the task execution
     */
    @SuppressWarnings("unchecked")
    public void start() {
        if (taskAction == null) {
            return;
        }

        // onStart is posted before doInBackground runs, so it reaches the UI thread before
        // onFinish or onError. An exception from doInBackground skips publishResult and is routed
        // to onError instead.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    publishStart();
                    result = taskAction.doInBackground(CompletableTask.this);
                    publishResult();
                } catch (Exception e) {
                    onException(e);
                }
            }
        };

        // The cast holds for executors whose submit returns a FutureTask, as
        // AbstractExecutorService subclasses do. Without an executor, each start spawns a new
        // thread.
        if (executorService != null) {
            asyncFutureTask = (FutureTask<R>) executorService.submit(runnable);
        } else {
            workerThread = new Thread(runnable);
            workerThread.start();
        }
    }

    /**
     * Notifies the error on UiThread.
     *
     * @param e the exception which caused this failure.
     */
    public void onException(final Exception e) {
        // onError does not clear taskAction, so an onCancel posted later can still be delivered
        // after it.
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (taskAction != null) {
                    taskAction.onError(e);
                    InternalLogger.error(CompletableTask.class.getSimpleName(), e);
                }
            }
        });
    }

    /**
     * Cancel the task.
     * If the task is already running the thread will be interrupted.
     */
    public void cancel() {
        if (taskAction == null) {
            return;
        }

        InternalLogger.error(CompletableTask.class.getSimpleName(), "Task Cancelled");
        if (asyncFutureTask != null) {
            // cancel(true) interrupts the worker only while it runs; doInBackground must react to
            // interruption to stop early.
            asyncFutureTask.cancel(true);
        } else if (workerThread != null) {
            workerThread.interrupt();
        }

        // If onFinish was already delivered, taskAction is null and onCancel is skipped. Whichever
        // of the two reaches the UI thread first wins.
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (taskAction != null) {
                    taskAction.onCancel();
                    taskAction = null;
                }
            }
        });
    }

    /**
     * Sends the result on ui thread.
     */
    private void publishResult() {
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (taskAction != null) {
                    taskAction.onFinish(result);
                    taskAction = null;
                }
            }
        });
    }

    /**
     * Use this method to update the progress of the task.
     *
     * @param value Progress which needs to be updated.
     */
    public void updateProgress(R value) {
        // Meant to be called from doInBackground. Updates posted after onFinish or onCancel are
        // dropped.
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (taskAction != null) {
                    taskAction.onProgress(value);
                }
            }
        });
    }

    /**
     * Sends the start signal on UiThread.
     */
    private void publishStart() {
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (taskAction != null) {
                    taskAction.onStart();
                }
            }
        });
    }

    /**
     * Builder class to create an instance of {@link CompletableTask}
     *
     * @param <S> Result type
     */
    public static class Builder<S extends Result> {
        private TaskAction<S> taskAction;
        private ExecutorService executorService;

        /**
         * Sets the action to be executed by the task.
         *
         * @return Builder instance.
         */
        public Builder<S> execute(TaskAction<S> taskAction) {
            this.taskAction = taskAction;
            return this;
        }

        /**
         * Sets the {@link ExecutorService} to execute
         * the task in worker thread.This is an optional field.
         * If not set, the task will be executed in a new thread.
         *
         * @return Builder instance.
         */
        public Builder<S> executor(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        /**
         * Create an instance of {@link CompletableTask}
         *
         * @return An instance of completable task
         */
        public CompletableTask<S> build() {
            // If execute() was never called, start and cancel do nothing.
            return new CompletableTask<>(this);
        }
    }

    /**
     * A contract which defines the responsibility
     * of the completable task.
     *
     * @param <T> The output result
     */
    public interface TaskAction<T extends Result> {
        /**
         * This method will be called before executing task.
         */
        void onStart();

        /**
         * Do the long running job in this method.
         * Since this method runs in different thread this doesnt block the main thread.
         *
         * @param task the completable task
         */
        T doInBackground(CompletableTask<T> task);

        /**
         * Notifies update the event.
         *
         * @param result progress to be updated.
         */
        void onProgress(T result);

        /**
         * This method will be called when the completable task is finished.Override this
         * method to receive the callback in ui thread.
         *
         * @param result final result
         */
        void onFinish(T result);

        /**
         * Notifies the exception which occurred during the execution.
         *
         * @param e exception
         */
        void onError(Exception e);

        /**
         * Notifies the task is cancelled.
         */
        void onCancel();
    }
}
