/*
 * Keeps locked package names in a sorted TreeSet backed by a plain text file in the app's files
 * directory, one name per line. init and refresh reload the set from that file, first creating it
 * and seeding it with the config's default locked apps if it does not exist. Adds and removes
 * touch only the set until save rewrites the whole file and then reloads it.
 */
package com.miterio.optimizer.applock;

import android.text.TextUtils;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.utils.InternalLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

final class FileAppLockStore implements AppLockStore {
    private static final String TAG = FileAppLockStore.class.getSimpleName();
    /**
     * Any package name containing this text is reported unlocked by isLocked, whatever the set
     * holds.
     */
    private static final String LAUNCHER_APP = "launcher";
    private static final String LOCKED_FILE_SER = ".locked_apps.ser";
    private final Config mConfig;
    private final File mFile;
    private Set<String> mLockedApps;

    FileAppLockStore(final Config config) {
        mConfig = config;
        mLockedApps = new TreeSet<>();
        mFile = new File(mConfig.getApplication().getFilesDir(), LOCKED_FILE_SER);
        InternalLogger.warn(TAG, "Files Data dir"+mConfig.getApplication().getFilesDir());
    }

    @Override
    public void init() {
        loadLockedApps();
    }

    private void loadLockedApps() {
        boolean fileExists = mFile.exists();
        // Defaults are appended only here, when the file is first created; an existing file, even
        // an empty one, is read as it is.
        if (!fileExists) {
            try {
                fileExists = mFile.createNewFile();

                List<String> defaultLockApps = mConfig.getDefaultLockedApps();
                for (String defaultLockApp : defaultLockApps) {
                    InternalLogger.info(TAG, "Added " + defaultLockApp);
                    addToFile(defaultLockApp);
                }

            } catch (IOException io) {
                InternalLogger.error(TAG, "Error creating new file for locked apps");
            }
        }

        // This replaces the set object, so refresh discards unsaved additions and removals; if the
        // file could not be created the set starts empty.
        mLockedApps = fileExists ? readListFromFile() : new TreeSet<>();
    }

    @Override
    public boolean addPackage(String pkgName) {
        return mLockedApps.add(pkgName);
    }

    @Override
    public boolean removePackage(String pkgName) {
        boolean removed = false;
        if (mLockedApps.contains(pkgName)) {
            removed = mLockedApps.remove(pkgName);
        }
        return removed;
    }

    @Override
    public void refresh() {
        loadLockedApps();
    }

    @Override
    public boolean isLocked(String pkgName) {

        boolean answer = false;
        // For example, "com.example.launcher" gives false even after being added, and a null or
        // empty name also gives false.
        if (!TextUtils.isEmpty(pkgName)) {
            if (!pkgName.contains(LAUNCHER_APP)) {
                answer = mLockedApps.contains(pkgName);
            }
        }
        return answer;
    }

    @Override
    public Set<String> getAll() {
        // A read-only view of the current set object; after refresh or save the field points to a
        // new set, and views taken earlier keep showing the old one.
        return Collections.unmodifiableSet(mLockedApps);
    }

    @Override
    public void save() {

        // Without the append flag FileWriter truncates the file, so it ends up holding exactly the
        // in-memory set, one name per line in sorted order.
        try (FileWriter writer = new FileWriter(mFile)) {
            for (String entry : mLockedApps) {
                writer.write(entry + "\n");
            }
            writer.flush();
            // Reloading right after the write makes the in-memory set match what was actually
            // written.
            refresh();
        } catch (IOException e) {
            InternalLogger.error(TAG, "Error adding new content to file");
        }
    }

    private Set<String> readListFromFile() {
        Set<String> answer = new  TreeSet<>();
        try (FileReader fileReader = new FileReader(mFile);
             BufferedReader reader = new BufferedReader(fileReader)) {
            String line;
            while (true) {
                line = reader.readLine();
                // Reading stops at end of file or at the first empty line, so any names after a
                // blank line are not loaded.
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                answer.add(line);
            }
        } catch (IOException e) {
            InternalLogger.error(TAG, "Exception while reading file from internal storage fo locked apps");
        }
        return answer;
    }

    private void addToFile(String lockedApp) {
        // Opened in append mode so each default lands after those already written.
        try (FileWriter writer = new FileWriter(mFile, true)) {
            writer.write(lockedApp + "\n");
            writer.flush();
        } catch (IOException e) {
            InternalLogger.error(TAG,e);
        }
    }
}
