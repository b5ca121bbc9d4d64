package com.norsavia.antivirus.multithread;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Scans a target with several threads.
 */
@PublicAPI
public interface MultithreadedScanner {

    void scan(ScanTarget target, int scanFlags, MultithreadedScanEventListener listener);

    void stopScan();

    void pauseScan();

    void resumeScan();

    boolean isScanInProgress();

    boolean isPaused();

    int getFilesCount(String path, String[] excludes);

    boolean setThreadsCount(int minThreads, int maxThreads);
}
