/*
 * Holds the list of SMS filter entries and persists the whole object through
 * SerializedSettingsStore. newInstance loads saved settings or creates them. The list is
 * serialized with the object, while the state storage is transient. So init restores the storage
 * reference after loading, and save depends on it. All methods that touch the list synchronize on
 * the instance.
 */
package com.norsavia.securesms;

import android.content.Context;
import android.text.TextUtils;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.shared.GeneralSettingsStorage;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norsavia.core.SerializedSettingsStore;

public final class SecureSmsSettingsStorage extends GeneralSettingsStorage {

	private static final long serialVersionUID = 1L;

	private List<SecureSmsFilterItem> mSecureSmsItems;
	private transient ServiceStateStorage stateStorage;

	@NotObfuscated
	private SecureSmsSettingsStorage(final Context context, final ServiceStateStorage stateStorage) {
		super(context, stateStorage);
	}

	/**
	 * Returns the persisted settings if present, otherwise a new instance. It is built through
	 * SerializedSettingsStore rather than the private constructor.
	 */
	public static final SecureSmsSettingsStorage newInstance(final Context context, final ServiceStateStorage stateStorage) {
		final SerializedSettingsStore settingsStore = new SerializedSettingsStore<SecureSmsSettingsStorage>(stateStorage);
		return (SecureSmsSettingsStorage) settingsStore.loadOrCreate(context, SecureSmsSettingsStorage.class);
	}

	/**
	 * Each check short-circuits, so the list changes only when the entry is non-null, has a
	 * non-empty number and no entry with that number is stored yet. Otherwise this returns false.
	 */
	public final synchronized boolean add(final SecureSmsFilterItem secureSmsItem) {
		boolean added = (secureSmsItem != null) && !TextUtils.isEmpty(secureSmsItem.getPhoneNumber())
			&& !checkItemExists(secureSmsItem) 
			&& mSecureSmsItems.add(secureSmsItem);
		return added;
	}

	public final boolean checkItemExists(final SecureSmsFilterItem secureSmsItem) {
		return checkItemExists(secureSmsItem, -1);
	}

	/**
	 * skipIndex excludes one position, for example an entry being compared against the others.
	 * With -1 no position is skipped, because the loop index never equals it.
	 */
	public final synchronized boolean checkItemExists(final SecureSmsFilterItem secureSmsItem, final int skipIndex) {
		boolean exists = false;
		for (int i = 0; i < mSecureSmsItems.size(); ++i) {
			final SecureSmsFilterItem item = mSecureSmsItems.get(i);
			if (i != skipIndex && item.equals(secureSmsItem)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * An out-of-range index returns false rather than throwing.
	 */
	public final synchronized boolean delete(final int index) {
		boolean success = index >= 0 && index < mSecureSmsItems.size();
		if (success) {
			mSecureSmsItems.remove(index);
		}
		return success;
	}

	public final synchronized boolean delete(final SecureSmsFilterItem secureSmsItem) {
		// Removes the first entry whose phone number matches, since equality is by number.
		return mSecureSmsItems.remove(secureSmsItem);
	}

	public final synchronized void deleteAll() {
		mSecureSmsItems.clear();
	}

	public final synchronized int getCount() {
		return mSecureSmsItems.size();
	}

	public final synchronized SecureSmsFilterItem getItem(final int index) {
		// Negative or too-large indexes throw here, before the list is read.
		if (index < 0 || index >= mSecureSmsItems.size()) {
			throw new IndexOutOfBoundsException();
		}
		return mSecureSmsItems.get(index);
	}

	/**
	 * The iterator walks a copy, so it can be used outside this lock.
	 */
	public final synchronized Iterator<SecureSmsFilterItem> getIterator() {
		return new ArrayList<SecureSmsFilterItem>(mSecureSmsItems).iterator();
	}

	@Override
	public final void init(Context context, final ServiceStateStorage stateStorage) {
		// The list is created only when absent, so a list restored from storage is kept.
		if (mSecureSmsItems == null) {
			mSecureSmsItems = new ArrayList<SecureSmsFilterItem>();
		}
		this.stateStorage = stateStorage;
	}

	public final synchronized boolean save() {
		final SerializedSettingsStore settingsStore = new SerializedSettingsStore<SecureSmsSettingsStorage>(stateStorage);
		boolean updated = false;
		try {
			settingsStore.updateSettings(this);
			updated = true;
		} catch (final IOException e) {
		}
		return updated;
	}

}
