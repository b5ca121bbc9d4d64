/*
 * Thread that runs one license task for the manager and holds the caller's listener and the result
 * that the manager forwards to it.
 */
package com.norsavia.licensing;

final class LicenseWorker extends Thread {

    final LicenseManager manager;
    private final LicenseTask task;
    final LicenseEventListener listener;
    LicenseResult result;

    LicenseWorker(LicenseManager manager, LicenseTask task, LicenseEventListener listener) {
        this.manager = manager;
        this.task = task;
        this.listener = listener;
    }

    private void cancelListener() {
        if (listener != null) {
            listener.onCancelled();
        }
    }

    private void setResult(LicenseResult result) {
        this.result = result;

        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public void run() {
        try {
            // Exceptions from the task are swallowed, so a failing task leaves result null.
            task.execute();
        } catch (Exception ignored)
        { }
        // Clearing the manager's reference ends result forwarding to this worker.
        manager.worker = null;
    }

    /**
     * Read after join, which makes the manager's write to result visible to the caller.
     */
    public LicenseResult getResult() {
        return result;
    }
}
