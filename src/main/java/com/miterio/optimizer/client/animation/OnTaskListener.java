/*
 * Callbacks for a task ending in completion, error or cancellation.
 */
package com.miterio.optimizer.client.animation;

public interface OnTaskListener {
    void onTaskCompleted(String message);
    void onTaskError();
    void onTaskCancel();
}
