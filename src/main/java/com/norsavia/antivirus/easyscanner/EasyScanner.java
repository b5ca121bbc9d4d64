package com.norsavia.antivirus.easyscanner;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Use the {@link EasyScanner} class to scan the System.
 */
@PublicAPI
public interface EasyScanner {


    /**
     * Scans the System with given mode.
     * Scan completely synchronously - waits for the scan to finish.
     * <p>Note: Can be interrupted by listener calling {@link #stopScan()} method</p>
     *
     * @param mode mode the scanner should operate with
     * @return scan result
     */
    EasyResult scan(EasyMode mode);

    /**
     * Scans the System with given mode.
     * Scan does not block execution of the current thread - uses separate thread to run the scan.
     * Receives scan events in provided listener callback that
     * called in scan thread.
     *
     * @param mode     mode the scanner should operate with
     * @param listener object for receiving asynchronous callback events from
     *                 the scanner thread.
     */
    void scan(EasyMode mode, EasyListener listener);

    /**
     * Stops current scan if it is performing in another thread.
     */
    void stopScan();

    /**
     * Pauses current scan if it is performing in another thread.
     */
    void pauseScan();

    /**
     * Resumes current scan if it is performing in another thread and was paused.
     */
    void resumeScan();

    /**
     * @return true if scan is performing (i.e. {@link #scan(EasyMode, EasyListener)} called
     * and onScanFinish() callback has not been received yet, false - otherwise.
     */
    boolean isScanInProgress();

    /**
     * @return true if scan is paused, false - otherwise.
     */
    boolean isPaused();

    /**
     * @return scan result
     */
    EasyResult getResult();
}
