package com.norsavia.antivirus.foldermonitor;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * A monitor for a folder.
 *
 * @see #getFolderPath()
 * @see FolderMonitorBuilder
 */
@PublicAPI
public interface FolderMonitor {

    /**
     * Value for setMaxFileSize meaning no size limit was chosen. FolderMonitorBuilder's
     * maxFileSize field starts at 0, so a builder whose setMaxFileSize was never called passes
     * exactly this value.
     */
    long MAX_FILE_SIZE_NOT_SET = 0;

    /**
     * Indicates whether the monitor is running or not.
     *
     * @return The running state.
     * @see #start()
     * @see #stop()
     */
    boolean isEnabled();

    /**
     * Explicitly start the monitor.
     *
     * @see #stop()
     * @see #isEnabled()
     */
    void start();

    /**
     * Explicitly stop the monitor.
     *
     * @see #start()
     * @see #isEnabled()
     */
    void stop();

    /**
     * Set whether riskware is skipped.
     *
     * @param skipRiskware Whether riskware is skipped
     */
    void setSkipRiskware(boolean skipRiskware);

    /**
     * Set whether infected files are cured.
     */
    void setCureInfectedFiles(boolean cureInfectedFiles);

    /**
     * Set will only UDS-allowed files be scanned.
     */
    void setScanUdsAllow(boolean scanUdsAllow);

    /**
     * Set will only UDS files or UDSAllow-files be scanned.
     *
     * @param scanUdsOnly Whether only UDS files or UDSAllow-files will be scanned
     */
    void setScanUdsOnly(boolean scanUdsOnly);

    /**
     * Set maximum file size of files to be processed
     */
    void setMaxFileSize(long maxFileSize);

    /**
     * Returns the folder path.
     *
     * @return The folder path.
     */
    String getFolderPath();
}
