package com.norsavia.updater.setup;

/**
 * Told how a bases update ended.
 */
public interface UpdateStatusListener {
    enum UpdateStatus {
        Success,
        NoNewBases,
        Cancelled,
        Failed,
        BasesCorrupted
    }

    void onStatusChanged(UpdateStatus status);
}
