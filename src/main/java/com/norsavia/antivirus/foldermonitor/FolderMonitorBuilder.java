package com.norsavia.antivirus.foldermonitor;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.File;
import java.io.IOException;

import norsavia.core.FolderMonitorImpl;

/**
 * Builder class that creates a {@link FolderMonitor} instance.
 */
@PublicAPI
public final class FolderMonitorBuilder {
    private final String folderPath;

    private FolderMonitorListener listener;
    private FolderMonitorSuspiciousListener suspiciousListener;
    private boolean scanUdsAllow;
    private boolean scanUdsOnly;
    private boolean skipRiskware;
    private boolean cureInfectedFiles;
    /**
     * Defaults to 0, which equals FolderMonitor.MAX_FILE_SIZE_NOT_SET.
     */
    private long maxFileSize;

    /**
     * Create a FolderMonitorBuilder.
     *
     * @param path - Path to the monitored folder.
     */
    public FolderMonitorBuilder(String path) {
        // The path is not checked here. It is resolved and created only in create(), and a null
        // path makes new File throw NullPointerException there.
        folderPath = path;
    }

    /**
     * Create the FolderMonitor instance.
     *
     * @return The created FolderMonitor instance.
     * @throws IOException                  if you don't have permission to create the folder.
     * @throws IllegalArgumentException     if the path points to a file, not a directory.
     * @throws SdkLicenseViolationException if the license is violated.
     */
    public FolderMonitor create() throws SdkLicenseViolationException, IOException {
        // The license is checked first, so an unlicensed call never creates a directory or a
        // monitor.
        LicenseChecker.ensureLicensed();

        FolderMonitorImpl folderMonitor = new FolderMonitorImpl();
        String tempPath = this.folderPath;

        File monitoredDir = new File(tempPath);
        if (!monitoredDir.exists()) {
            // mkdirs also creates missing parents. It returns false when nothing could be created.
            if (!monitoredDir.mkdirs()) {
                throw new IOException("There's no permission to make directory.");
            }
        } else if (monitoredDir.isFile()) {
            throw new IllegalArgumentException("You need to specify a directory, not a file.");
        }

        folderMonitor.folderPath = tempPath;
        // The observer watches the absolute path, while folderPath keeps the string as passed. The
        // two differ for relative paths.
        folderMonitor.observer = new FolderObserver(folderMonitor, monitoredDir.getAbsolutePath());
        folderMonitor.listener = this.listener;
        folderMonitor.suspiciousListener = this.suspiciousListener;

        // Must run after suspiciousListener is assigned, since it reads that field. Flag 0x1000 is
        // on only when a suspicious listener was supplied.
        folderMonitor.updateFlags(folderMonitor.suspiciousListener != null, 0x1000);

        // Every setting is copied, even if never set. Unset values arrive as false and 0.
        folderMonitor.setScanUdsAllow(this.scanUdsAllow);
        folderMonitor.setScanUdsOnly(this.scanUdsOnly);
        folderMonitor.setSkipRiskware(this.skipRiskware);
        folderMonitor.setCureInfectedFiles(this.cureInfectedFiles);
        folderMonitor.setMaxFileSize(this.maxFileSize);

        return folderMonitor;
    }

    /**
     * @param state Whether infected files are cured.
     */
    public FolderMonitorBuilder setCureInfectedFiles(boolean state) {
        this.cureInfectedFiles = state;
        return this;
    }

    /**
     * Set the folder monitor listener.
     *
     * @param listener The listener that will receive callbacks.
     */
    public FolderMonitorBuilder setFolderMonitorListener(FolderMonitorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Set the listener that will receive notification of the suspicious files.
     *
     * @param listener - The listener that will receive callbacks
     */
    public FolderMonitorBuilder setFolderMonitorSuspiciousListener(FolderMonitorSuspiciousListener listener) {
        this.suspiciousListener = listener;
        return this;
    }

    /**
     * Set maximum file size of files to be processed
     *
     * @param maxFileSize - maximum file size
     */
    public FolderMonitorBuilder setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    /**
     * Set will only UDS-allowed files be scanned.
     *
     * @param state UdsAllow state
     */
    public FolderMonitorBuilder setScanUdsAllow(boolean state) {
        this.scanUdsAllow = state;
        return this;
    }

    /**
     * Set will only UDS files or UDSAllow-files be scanned.
     *
     * @param state - Whether only UDS files or UDSAllow-files will be scanned
     */
    public FolderMonitorBuilder setScanUdsOnly(boolean state) {
        this.scanUdsOnly = state;
        return this;
    }

    /**
     * Set whether riskware is skipped.
     *
     * @param state Whether riskware is skipped
     */
    public FolderMonitorBuilder setSkipRiskware(boolean state) {
        this.skipRiskware = state;
        return this;
    }
}
