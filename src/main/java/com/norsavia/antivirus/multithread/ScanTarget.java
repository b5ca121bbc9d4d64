package com.norsavia.antivirus.multithread;

import android.content.pm.ApplicationInfo;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A data class that describes a scan target.
 * Parameters:
 * <ul>
 * <li>folder - subdir to scan, or null;</li>
 * <li>applications - applications for scan;</li>
 * <li>foldersToExclude - a list of subdirs which should be ignored while scan subdir.</li>
 * </ul>
 * <p/>
 */
@PublicAPI
public final class ScanTarget {
    // The folder parameter is optional. If null, no folder will be scanned.
    private File folder;
    //If a scan dir has the same name as the skip folder including subfolders, it will be skipped for scanning.
    private final List<String> foldersToExclude = new ArrayList<>();
    /**
     * Never null; an empty list means no applications are scanned.
     */
    private final List<ApplicationInfo> applications = new ArrayList<>();

    /**
     * Return the list of the ApplicationInfo or empty list.
     *
     * @return applications to scan.
     *
     * @see ApplicationInfo
     */
    public final List<ApplicationInfo> getApplications() {
        // Read-only view over the internal list. Callers cannot change it through the view, but
        // later setApplications calls show through.
        return Collections.unmodifiableList(applications);
    }

    /**
     * Return the folder to scan or null.
     *
     * @return folder to scan or null.
     */
    public final File getFolder() {
        return folder;
    }

    /**
     * Return the list of the skip folders or empty list.
     *
     * @return the list of the skip folders or empty list.
     */
    public final List<String> getFoldersToExclude() {
        return Collections.unmodifiableList(foldersToExclude);
    }

    /**
     * Sets ApplicationInfo of the applications which should be scanned.
     * If null or empty list, no application will be scanned.
     *
     * @param applications scanned applications
     */
    public final void setApplications(final List<ApplicationInfo> applications) {
        // Copies the entries instead of keeping the caller's list, so later changes to that list
        // do not affect this target. Null clears the list.
        this.applications.clear();
        if (applications != null) {
            this.applications.addAll(applications);
        }
    }

    /**
     * Sets the folder to scan. If null, no folder will be scanned.
     *
     * @param folder scanned folder
     */
    public final void setFolder(final File folder) {
        // A relative folder is resolved now against the current working directory, not when the
        // scan runs.
        this.folder = folder != null ? new File(folder.getAbsolutePath()) : null;
    }

    /**
     * Set folders that should be skipped during scanning.
     * If a scan dir has the same name as the skip folder including subfolders, it will be skipped for scanning.
     *
     * @param foldersToExclude the skip folders.
     */
    public final void setFoldersToExclude(final List<String> foldersToExclude) {
        // Same copy-and-replace rule as setApplications: null or an empty list clears all
        // exclusions.
        this.foldersToExclude.clear();
        if (foldersToExclude != null) {
            this.foldersToExclude.addAll(foldersToExclude);
        }
    }
}
