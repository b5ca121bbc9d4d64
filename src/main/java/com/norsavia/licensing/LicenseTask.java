/*
 * Unit of work run on a LicenseWorker; startWorker sets its listener to the manager before the
 * thread starts.
 */
package com.norsavia.licensing;

public abstract class LicenseTask {

    public abstract void execute();

    public abstract void cancel();

    protected LicenseEventListener listener;

    public void setListener(LicenseEventListener listener) {
        this.listener = listener;
    }

}
