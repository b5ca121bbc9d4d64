/*
 * Keeps encrypted on-disk lists of pending package events and a snapshot of installed packages,
 * and turns the pending lists into PackageEventTask objects. Installs and replacements share one
 * pair of files, removals use another pair, and the snapshot lives in a separate record file.
 * syncInstalledPackages compares the snapshot with PackageManager to queue changes since the last
 * snapshot. collectPendingTasks turns queued names into tasks, and each task removes its own entry
 * when it runs. Every public method is synchronized on the tracker, so list reads and writes do
 * not interleave.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norsavia.antivirus.impl.appinstallationcontroller.PackageState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PackageListTracker {
    private final Context context;

    PackageListTracker(Context context) {
        this.context = context;
    }

    /**
     * PackageInstalled and PackageReplaced map to the same files, so both kinds of event end up in
     * one list.
     */
    private BasesCrashPaths openPackageList(PackageState packageEvent) {
        File basesFile;
        File storeFile;

        switch (packageEvent) {
            case PackageInstalled:
            case PackageReplaced:
                basesFile = CacheFileStore.getBackupFile(this.context);
                storeFile = CacheFileStore.getStoreFile(this.context);
                break;

            case PackageRemoved:
                basesFile = CacheFileStore.getCacheFile(this.context);
                storeFile = CacheFileStore.getTempFile(this.context);
                break;

            default:
                throw new IllegalStateException("Unexpected package state: " + packageEvent);
        }

        // Loads the list from storeFile together with basesFile, using the expiry days and suffix
        // from CacheFileStore; the returned pair keeps basesFile because saves write to it.
        JsonBackedList<String> entries = EncryptedCacheStore.loadEncrypted(
                storeFile, basesFile, CacheFileStore.getExpiryDays(), CacheFileStore.getFileSuffix(),
                JsonBackedList.stringConverter
        );

        return new BasesCrashPaths(entries, basesFile);
    }

    /**
     * Empties the list for one event type and writes it back; any exception is swallowed.
     */
    private synchronized void commitPackageList(PackageState packageEvent) {
        try {
            BasesCrashPaths paths = openPackageList(packageEvent);
            JsonBackedList<String> entries = paths.entries;
            entries.clear();
            EncryptedCacheStore.save(entries, paths.basesFile, CacheFileStore.getFileSuffix());
        } catch (Exception e) {
        }
    }

    public final synchronized List<PackageEventTask> collectPendingTasks() {
        List<PackageEventTask> tasks = new ArrayList<>();
        String item;
        // Returns an empty list when the license is disabled or the antivirus is not initialized,
        // the same guard that PackageEventTask.run applies.
        if (!LicenseSettingsStore.getInstance().enabled || !AntivirusImpl.getInstance().isInitialized()) {
            return tasks;
        }
        try {
            // Installed and replaced names both come from this shared list, and all of them are
            // replayed as PackageInstalled tasks.
            JsonBackedList installedList = EncryptedCacheStore.loadEncrypted(
                    CacheFileStore.getStoreFile(this.context), CacheFileStore.getBackupFile(this.context),
                    CacheFileStore.getExpiryDays(), CacheFileStore.getFileSuffix(),
                    JsonBackedList.stringConverter);
            Iterator it = installedList.getItems().iterator();
            while (it.hasNext()) {
                item = (String) it.next();
                // updateList is true, so each task removes its name from the list when it runs.
                tasks.add(
                        PackageChangeMonitor.getInstance().createChangeTask(
                                this.context, item, PackageState.PackageInstalled, true)
                );
            }

            JsonBackedList removedList = EncryptedCacheStore.loadEncrypted(
                    CacheFileStore.getTempFile(this.context), CacheFileStore.getCacheFile(this.context),
                    CacheFileStore.getExpiryDays(), CacheFileStore.getFileSuffix(),
                    JsonBackedList.stringConverter);
            Iterator removedItems = removedList.getItems().iterator();
            while (removedItems.hasNext()) {
                item = (String) removedItems.next();
                tasks.add(
                        PackageChangeMonitor.getInstance().createChangeTask(
                                this.context, item, PackageState.PackageRemoved, true)
                );
            }
            return tasks;
        } catch (Exception e) {
            return tasks;
        }
    }

    public final synchronized void addPackageEntry(String packageName, PackageState packageEvent) {
        try {
            // Entries are recorded only when ensureInitialized returns true. Every Throwable is
            // swallowed, so callers never see a failure.
            if (!SdkInitializer.ensureInitialized(this.context)) {
                return;
            }
            BasesCrashPaths paths = openPackageList(packageEvent);
            JsonBackedList<String> entries = paths.entries;
            entries.add(packageName);
            EncryptedCacheStore.save(entries, paths.basesFile, CacheFileStore.getFileSuffix());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Rebuilds the installed package snapshot and queues the differences from the previous
     * snapshot as pending events.
     */
    public final synchronized void syncInstalledPackages() {
        File recordFile = CacheFileStore.getRecordFile(this.context);
        JsonBackedList<PackageRecord> records = EncryptedCacheStore.load(recordFile, CacheFileStore.getMaxSize(), CacheFileStore.getFileSuffix(), PackageRecordJsonAdapter.getInstance());
        PackageManager packageManager = this.context.getPackageManager();
        List<PackageRecord> savedRecords = records.getItems();
        List<String> verifiedPackages = new ArrayList<>(savedRecords.size());
        records.clear();

        // An empty snapshot counts as a first run: no events are queued and only a new snapshot is
        // written, so existing packages are not replayed.
        boolean firstRun = savedRecords.size() == 0;

        if (!firstRun) {
            for (PackageRecord savedRecord : savedRecords) {
                try {
                    PackageInfo currentInfo = packageManager.getPackageInfo(savedRecord.packageName, 0);
                    verifiedPackages.add(currentInfo.packageName);
                    // A newer lastUpdateTime means an update since the snapshot; for example,
                    // saved 1000 and current 2000 queues a PackageReplaced entry.
                    if (savedRecord.lastUpdateTime < currentInfo.lastUpdateTime) {
                        this.addPackageEntry(currentInfo.packageName, PackageState.PackageReplaced);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A saved package that PackageManager no longer finds is queued as removed.
                    this.addPackageEntry(savedRecord.packageName, PackageState.PackageRemoved);
                }
            }
        }

        for (PackageInfo installedPackage : packageManager.getInstalledPackages(0)) {
            // Any installed package missing from the old snapshot is queued as installed, while
            // every installed package is recorded in the new snapshot.
            if (!firstRun && !verifiedPackages.contains(installedPackage.packageName)) {
                this.addPackageEntry(installedPackage.packageName, PackageState.PackageInstalled);
            }
            records.add(new PackageRecord(installedPackage.packageName, installedPackage.lastUpdateTime));
        }
        try {
            EncryptedCacheStore.save(records, recordFile, CacheFileStore.getFileSuffix());
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes one name from the list for the event type and marks the list dirty only if the name
     * was present; the file is saved in both cases.
     */
    public final synchronized void removePackageEntry(String packageName, PackageState packageEvent) {
        try {
            BasesCrashPaths paths = openPackageList(packageEvent);
            JsonBackedList<String> entries = paths.entries;
            if (entries.items.remove(packageName)) {
                entries.dirty = true;
            }
            EncryptedCacheStore.save(entries, paths.basesFile, CacheFileStore.getFileSuffix());
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears every pending list; PackageReplaced shares the install files, so its call clears that
     * list a second time.
     */
    public final synchronized void resyncAllStates() {
        commitPackageList(PackageState.PackageInstalled);
        commitPackageList(PackageState.PackageRemoved);
        commitPackageList(PackageState.PackageReplaced);
    }
}
