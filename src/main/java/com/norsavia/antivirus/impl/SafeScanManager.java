package com.norsavia.antivirus.impl;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.shared.SyncFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * A helper class that determines whether a SafeScan mode is enabled by checking the "safescan/safescan.off" marker file.
 */
@NotObfuscated
public final class SafeScanManager {

    /**
     * Set only by refreshEnabledState. setSafeScanEnabled changes the marker file but not this
     * flag.
     */
    private static volatile boolean safeScanEnabled;
    /**
     * Null means no pending change. Only the last value set is kept.
     */
    private static volatile Boolean pendingEnableState;

    private SafeScanManager() {
    }

    public static boolean isNativeCrashOccuredWithoutSafeScan(File basesFolderPath) {
        File file = getMarkerFile(basesFolderPath);
        // Only a non-empty marker counts. An empty marker still disables safe scan but does not
        // report a crash.
        boolean isNativeCrashOcurred = file.exists() && file.length() > 0;
        if (isNativeCrashOcurred) {
            // truncate the marker file
            PrintWriter writer = null;
            try {
                // The file is emptied, not deleted. The next call returns false while safe scan
                // stays off.
                writer = new PrintWriter(
                        new OutputStreamWriter(
                                new SyncFileOutputStream(file), "UTF-8"));
                writer.print("");
            } catch (FileNotFoundException | UnsupportedEncodingException ignored) {
            } finally {
                IoUtils.closeQuietly(writer);
            }
        }
        return isNativeCrashOcurred;
    }

    /**
     * Whether a safe scan mode is enabled.
     *
     * @return True if safe scan mode is enabled. False if safe scan mode is disabled.
     */
    public static boolean isSafeScanEnabled() {
        return safeScanEnabled;
    }

    /**
     * Applies the delayed safe scan state, if one was set.
     *
     * @param basesFolder  Path to bases directory.
     */
    public static void onBasesFolderAvailable(File basesFolder) {
        // The pending value is not cleared, so every call applies it again.
        if (pendingEnableState != null) {
            setSafeScanEnabled(basesFolder, pendingEnableState);
        }
    }

    /**
     * Sets the state to enable/disable safe scan, but only tries to change it if the bases folder is available.
     * If the parameter changes twice while the folder is not available - only the second change will be applied.
     *
     * @param isSafeScanEnabled Safe scan state.
     */
    public static void setSafeScanEnableStateDelayed(boolean isSafeScanEnabled) {
        pendingEnableState = isSafeScanEnabled;
    }

    /**
     * Sets the SafeScan state to enable/disable.
     *
     * @param basesFolderPath   Path to a base directory.
     * @param isSafeScanEnabled Safe scan state.
     */
    public static void setSafeScanEnabled(File basesFolderPath, boolean isSafeScanEnabled) {
        File safeScanFileMarker = getMarkerFile(basesFolderPath);
        boolean isSafeScanFileExist = safeScanFileMarker.exists();
        // A present marker means disabled. Enabling deletes it, disabling creates it together with
        // the safescan folder, and errors from either are ignored.
        if (isSafeScanEnabled && isSafeScanFileExist) {
            safeScanFileMarker.delete();
        } else if (!isSafeScanEnabled && !isSafeScanFileExist) {
            try {
                safeScanFileMarker.getParentFile().mkdirs();
                safeScanFileMarker.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    private static File getMarkerFile(File basesFolderPath) {
        File parent = new File(basesFolderPath, "safescan");
        return new File(parent, "safescan.off");
    }

    /**
     * Call this after setSafeScanEnabled for isSafeScanEnabled to reflect the new state.
     */
    public static void refreshEnabledState(File basesFolderPath) {
        File file = getMarkerFile(basesFolderPath);
        safeScanEnabled = !file.exists();
    }

}
