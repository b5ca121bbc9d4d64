package com.norsavia.updater;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.sdkstatus.ComponentStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import norsavia.core.LocalStatus;
import norsavia.core.SettingsStore;

/**
 * Has methods for work with crashes analysis.
 */
public final class AvBasesCrashHandler {

    static {
        AvBasesCrashHandler.class.getSimpleName();
    }

    /**
     * Gets the dump file.
     *
     * @param norsaviaDir The directory where all SDK related files are stored.
     * @return The file.
     */
    public static File getDumpFile(File norsaviaDir) {
        // Builds the path only; nothing is created on disk. It shares the bugreport directory with
        // crashFile.
        File reportDir = new File(norsaviaDir, "bugreport");
        return new File(reportDir, "norsavia_dump.dmp");
    }

    public final SettingsStore storage;
    public final LocalStatus avStatus;
    public final File crashFile;
    public final boolean verbose;

    /**
     * Creates new instance.
     *
     * @param norsaviaDir Directory, where all SDK related files are stored.
     * @param settings  File with settings.
     * @param avStatus  File with AV status.
     */
    public AvBasesCrashHandler(File norsaviaDir, SettingsStore settings, LocalStatus avStatus) {
        // Same as the four-argument constructor with verbose off.
        this(norsaviaDir, settings, avStatus, false);
    }

    /**
     * Creates new instance.
     *
     * @param norsaviaDir Directory, where all SDK related files are stored.
     * @param settings  File with settings.
     * @param avStatus  File with AV status.
     * @param verbose   Verbose flag.
     */
    public AvBasesCrashHandler(File norsaviaDir, SettingsStore settings, LocalStatus avStatus, boolean verbose) {
        this.storage = settings;
        this.avStatus = avStatus;
        File reportDir = new File(norsaviaDir, "bugreport");
        this.crashFile = new File(reportDir, "bases_crash.info");
        this.verbose = verbose;
    }

    /**
     * Loaded on first use by getCrashInfo and then cached for the lifetime of this handler.
     */
    private AvBasesCrashHandler$CrashInfo crashInfo;

    /**
     * Resets crash count.
     * Sets AV Status to OK, if:
     * - App crash count is less than 3.
     * - Avbases status is not OK.
     */
    public final void resetCrashState() {
        // Only the regular count is zeroed; per-app counts are kept, and their maximum decides
        // whether the engine status is restored. Example: an app with 3 crashes leaves the status
        // unchanged.
        final AvBasesCrashHandler$CrashInfo crashInfo = getCrashInfo(storage);

        int appCrashCount = crashInfo.getMaxAppCrashCount();
        crashInfo.setRegularCrashCount(0);

        if (appCrashCount < 3) {
            if (avStatus.getAvEngineStatus() != ComponentStatus.OK) {
                avStatus.setAvEngineStatus(ComponentStatus.OK);
            }
        }

        // Saved on every call, even when nothing changed; save errors are swallowed.
        AvBasesCrashHandler$CrashInfo.save(storage, crashInfo);
    }

    /**
     * Reads the crash count from file.
     *
     * @return Crash count value.
     */
    public final int readCrashCount() {
        // Returns 0 when the file is missing, unreadable or empty, or its first line is not an
        // integer; later lines are ignored.
        int crashes = 0;

        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(new InputStreamReader(new FileInputStream(crashFile), Charset.defaultCharset()));
            String line = reader.readLine();
            if (null != line) {
                crashes = Integer.parseInt(line);
            }
        } catch (IOException | NumberFormatException ex) {
            // crash count stays 0
        } finally {
            IoUtils.closeQuietly(reader);
        }

        return crashes;
    }

    /**
     * The settings argument matters only on the first call; later calls return the cached object
     * without rereading.
     */
    public final AvBasesCrashHandler$CrashInfo getCrashInfo(SettingsStore settings) {
        if (null == crashInfo) {
            crashInfo = AvBasesCrashHandler$CrashInfo.load(settings);
        }
        return crashInfo;
    }

}
