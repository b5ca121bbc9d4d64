package com.norsavia.securesms;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.util.Iterator;

import norsavia.core.ServiceStateFileStorage;
import norsavia.core.CellMonitor;
import norsavia.core.SmsFilterEngine;

@Deprecated
@PublicAPI
public final class SecureSmsManager{
	
	private final SmsFilterEngine filterEngine;

	/**
	 * Class constructor
	 *
	 * @param callback callback for notifying about sms filtering
	 */
    public SecureSmsManager(final SecureSmsCallback callback, final Context context) throws SdkLicenseViolationException {
        // Passing null storage makes the full constructor create the default file storage.
        this(null, callback, context);
    }

	/**
	 * Class constructor
	 *
	 * @param callback  callback for notifying about sms filtering
	 */
	public SecureSmsManager(final SecureSmsCallback callback, final Context context, boolean deleteSms) throws SdkLicenseViolationException {
        this(null, callback, context, deleteSms);
    }

    public SecureSmsManager(final ServiceStateStorage storage, final SecureSmsCallback callback, final Context context) throws SdkLicenseViolationException {
    	ServiceStateStorage finalStorage;
        if (storage == null) {
        	// With no storage given, each manager builds its own ServiceStateFileStorage.
        	finalStorage = new ServiceStateFileStorage(3);
        } else {
        	finalStorage = storage;
        }
        this.filterEngine = new SmsFilterEngine(finalStorage, callback, context);
    }
	
    public SecureSmsManager(final ServiceStateStorage storage, final SecureSmsCallback callback, final Context context, boolean deleteSms) throws SdkLicenseViolationException {
    	ServiceStateStorage finalStorage;
        if (storage == null) {
        	finalStorage = new ServiceStateFileStorage(3);
        } else {
        	finalStorage = storage;
        }
        this.filterEngine = new SmsFilterEngine(finalStorage, callback, context, deleteSms);
    }

	public final boolean addFilterItem(final SecureSmsFilterItem item) {
		// Returns false for a null item, an empty number or a duplicate. The change stays in
		// memory until saveChanges.
		return filterEngine.smsSettings.add(item);
	}

	/** Removes all secure SMS filter's entries */
	public final void clearFilter() {
		filterEngine.smsSettings.deleteAll();
	}

	/**
	 * Provides iterator to secure SMS items set.<br>
	 * See getSecureSmsFilterItem() to get particular secure SMS item by index.
	 *
	 * @return secure sms items set iterator
	 */
	public final Iterator<SecureSmsFilterItem> getFilters() {
		// Iterates a copy of the stored list, so changing the filter while iterating does not
		// affect it.
		return filterEngine.smsSettings.getIterator();
	}

	/**
	 * Returns a particular secure SMS item by index.<br>
	 * The index must be between 0 and getSecureSmsFilterItemsCount() - 1.<br>
	 *
	 * @param index secure SMS item index
	 */
	public final SecureSmsFilterItem getSecureSmsFilterItem(final int index) {
		// Throws IndexOutOfBoundsException when index is outside 0..count-1.
		return filterEngine.smsSettings.getItem(index);
	}

	/** Returns the total number of secure SMS filter items */
	public final int getSecureSmsFilterItemsCount() {
		return filterEngine.smsSettings.getCount();
	}

	/** Performs forced SMS enumeration */
	public final void processInbox() {
		filterEngine.processInbox();
	}

	public final boolean removeFilterItem(final SecureSmsFilterItem item) {
		return filterEngine.smsSettings.delete(item);
	}

	/** Saves secure sms settings on storage media; false if they could not be written */
	public final boolean saveChanges() {
		return filterEngine.smsSettings.save();
	}

	/**
	 * Starts sms filtering.
	 */
	public final void startFiltering() {
		SmsFilterEngine engine = filterEngine;
		// The flag makes a repeated start a no-op, so the listener is never added twice.
		if (!engine.filtering) {
			CellMonitor monitor = CellMonitor.getInstance(engine.context);
			monitor.registerReceivers(engine.context, null);
			monitor.addListener(engine);
			// The processed-message set is cleared on both start and stop, so each session starts
			// empty.
			engine.processedMessages.clear();
			engine.filtering = true;
		}
	}

	public final void stopFiltering() {
		SmsFilterEngine engine = filterEngine;
		if (engine.filtering) {
			// Stopping only detaches this engine. The monitor started in startFiltering is not
			// stopped here.
			CellMonitor.getInstance(engine.context).removeListener(engine);
			engine.processedMessages.clear();
			engine.filtering = false;
		}
	}

}
