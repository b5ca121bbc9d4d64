/*
 * Holds the app-control black list, white list and mode as a serializable settings object and
 * persists it through SerializedSettingsStore. newInstance loads a stored copy or creates a new
 * one. init fills null fields with defaults and records the ServiceStateStorage, and save writes
 * the whole object back. The getters return the live lists, so edits to them reach storage only on
 * the next save.
 */
package com.norsavia.appcontrol.impl;

import android.content.Context;

import com.norsavia.appcontrol.AppControlItem;
import com.norsavia.appcontrol.AppControlMode;
import com.norsavia.shared.GeneralSettingsStorage;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norsavia.core.SerializedSettingsStore;

/**
 * Persisted app-control settings: black list, white list and mode, read and written through
 * SerializedSettingsStore.
 */
public class AppControlStorage extends GeneralSettingsStorage {

    private static final long serialVersionUID = 1l;
    private List<AppControlItem> mBlackList;
    private List<AppControlItem> mWhiteList;
    private AppControlMode mMode;

    /**
     * Transient, so it is not part of the saved state. After loading it stays null until init sets
     * it, and save depends on it.
     */
    private transient ServiceStateStorage serviceStorage;

    public AppControlStorage(Context context, ServiceStateStorage serviceStateStorage) {
        super(context, serviceStateStorage);
    }

    public static final AppControlStorage newInstance(Context context,
            ServiceStateStorage serviceStateStorage) {
        SerializedSettingsStore<AppControlStorage> settingsStore = new SerializedSettingsStore<>(serviceStateStorage);
        return settingsStore.loadOrCreate(context, AppControlStorage.class);
    }

    public List<AppControlItem> getBlackList() {
        return mBlackList;
    }

    public AppControlMode getMode() {
        return mMode;
    }

    public List<AppControlItem> getWhiteList() {
        return mWhiteList;
    }

    @Override
    public void init(Context context, ServiceStateStorage serviceStateStorage) {
        // The null checks keep lists and a mode already loaded from storage; only missing ones get
        // an empty list or BlackList mode.
        if (mBlackList == null) {
            mBlackList = new ArrayList<AppControlItem>();
        }
        if (mWhiteList == null) {
            mWhiteList = new ArrayList<AppControlItem>();
        }

        if (mMode == null) {
            mMode = AppControlMode.BlackList;
        }

        serviceStorage = serviceStateStorage;
    }

    /**
     * Builds a fresh store over the ServiceStateStorage captured by init and passes this whole
     * object to updateSettings; I/O failures propagate to the caller.
     */
    public synchronized void save() throws IOException {
        SerializedSettingsStore<AppControlStorage> settingsStore = new SerializedSettingsStore<>(
                serviceStorage);
        settingsStore.updateSettings(this);
    }

    public void setMode(AppControlMode mode) {
        mMode = mode;
    }
}
