/*
 * Gives black- and white-list call and SMS filtering on top of an AntiSpamStorage. List edits,
 * settings toggles and persistence all go straight to storage. startFiltering connects an
 * AntiSpamFilter to the CellMonitor returned by CellMonitor.getInstance so that incoming events
 * get checked. List type 1 is the black list and 2 is the white list; additions and replacements
 * stamp that type onto CallFilterItemData items before converting them to storage items.
 * isFiltering reports whether a worker is attached, and startFiltering and stopFiltering are
 * synchronized against each other.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.antispam.CallFilterControl;
import com.norsavia.antispam.CallFilterItem;
import com.norsavia.antispam.CustomFilter;
import com.norsavia.antispam.impl.AntiSpamItem;
import com.norsavia.antispam.impl.AntiSpamStorage;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.Iterator;

public final class AntiSpamCallControl implements CallFilterControl {
    private final CustomFilter customFilter;
    private CellMonitor manager;
    private AntiSpamFilter filterWorker;
    private FilterResultHandler callbackHandler;
    private final Context context;
    private final AntiSpamStorage storage;

    /**
     * LicenseChecker.ensureLicensed runs before any field is assigned, so a failed check throws
     * SdkLicenseViolationException and no storage is created. The callback and context are passed
     * to AntiSpamStorage.newInstance.
     */
    public AntiSpamCallControl(ServiceStateStorage callback, CustomFilter filter, Context context) throws SdkLicenseViolationException {
        LicenseChecker.ensureLicensed();
        this.customFilter = filter;
        this.context = context;
        this.storage = AntiSpamStorage.newInstance(context, callback);
    }

    /**
     * Only CallFilterItemData has a writable filterType. Other CallFilterItem implementations pass
     * through unchanged, so their list membership comes only from which method was called.
     */
    private static void setFilterType(CallFilterItem item, int filterType) {
        if (item instanceof CallFilterItemData) {
            ((CallFilterItemData)item).filterType = filterType;
        }
    }

    @Override
    public final void addContactsToWhiteList(boolean enable) {
        this.storage.getSettings().setCheckContacts(enable);
    }

    @Override
    public final int addToBlackList(CallFilterItem filter) {
        // Stamps the item as black list (1) before conversion; the returned int is whatever
        // storage.create reports.
        setFilterType(filter, 1);
        return this.storage.create(Helpers.toAntiSpamItem(filter));
    }

    @Override
    public final int addToWhiteList(CallFilterItem filter) {
        setFilterType(filter, 2);
        return this.storage.create(Helpers.toAntiSpamItem(filter));
    }

    @Override
    public final void blockNonNumericNumbers(boolean block) {
        this.storage.getSettings().setBlockNonNumeric(block);
    }

    @Override
    public final void deleteBlackList() {
        this.storage.deleteAll(1);
    }

    @Override
    public final int deleteBlackListItem(int id) {
        return this.storage.delete(1, id);
    }

    @Override
    public final void deleteWhiteList() {
        this.storage.deleteAll(2);
    }

    @Override
    public final int deleteWhiteListItem(int id) {
        return this.storage.delete(2, id);
    }

    @Override
    public final Iterator<CallFilterItem> getBlackList() {
        return new AntiSpamItemIterator(storage, 1);
    }

    @Override
    public final CallFilterItem getBlackListItem(int position) {
        // Positions outside 0..count-1 return null without touching storage; for example, with 3
        // items, position -1 or 3 gives null.
        if (position >= 0 && position < this.storage.getBlackListCount()) {
            AntiSpamItem filter = this.storage.getItem(1, position);
            return filter != null ? Helpers.toCallFilterItem(filter) : null;
        }
        return null;
    }

    @Override
    public final int getBlackListItemsCount() {
        return this.storage.getBlackListCount();
    }

    @Override
    public final boolean getContactsToWhiteListState() {
        return this.storage.getSettings().checkContacts();
    }

    @Override
    public final int getFilteringMode() {
        return this.storage.getSettings().getBlackWhiteFlags();
    }

    @Override
    public final boolean getNonNumericNumbersState() {
        return this.storage.getSettings().blockNonNumeric();
    }

    @Override
    public final Iterator<CallFilterItem> getWhiteList() {
        return new AntiSpamItemIterator(storage, 2);
    }

    @Override
    public final CallFilterItem getWhiteListItem(int position) {
        // Same bounds check as the black-list lookup, but against the white-list count.
        if (position >= 0 && position < this.storage.getWhiteListCount()) {
            AntiSpamItem filter = this.storage.getItem(2, position);
            return filter != null ? Helpers.toCallFilterItem(filter) : null;
        }
        return null;
    }

    @Override
    public final int getWhiteListItemsCount() {
        return this.storage.getWhiteListCount();
    }

    @Override
    public final boolean isFiltering() {
        // The worker field doubles as the running flag: it is non-null only between startFiltering
        // and stopFiltering.
        return this.filterWorker != null;
    }

    @Override
    public final int replaceBlackListItem(int index, CallFilterItem ruleCallFilterItem) {
        setFilterType(ruleCallFilterItem, 1);
        // The item is stamped with type 1 first; storage.replace decides the returned value.
        return this.storage.replace(1, index, Helpers.toAntiSpamItem(ruleCallFilterItem));
    }

    @Override
    public final int replaceWhiteListItem(int index, CallFilterItem ruleCallFilterItem) {
        setFilterType(ruleCallFilterItem, 2);
        return this.storage.replace(2, index, Helpers.toAntiSpamItem(ruleCallFilterItem));
    }

    @Override
    public final void saveChanges() throws IOException {
        // Writes through storage.save, and any IOException from it reaches the caller.
        this.storage.save();
    }

    @Override
    public final void setFilteringMode(int filteringMode) {
        this.storage.getSettings().setBlackWhiteFlags(filteringMode);
    }

    @Override
    public final synchronized void startFiltering() {
        // A call made while a worker exists does nothing, so at most one worker is registered per
        // instance.
        if (this.filterWorker == null) {
            this.filterWorker = new AntiSpamFilter(this.context, this.storage, this.customFilter);
            this.callbackHandler = new FilterResultHandler();
            // The steps run in this order: attach the handler to the worker, load settings,
            // register the monitor's receivers, give the handler the monitor, and only then add
            // the worker as a listener. The handler reads the monitor's event lists, so the worker
            // receives events only once the handler is fully set up.
            this.filterWorker.handler = this.callbackHandler;
            this.filterWorker.updateSettings();
            this.manager = CellMonitor.getInstance(this.context);
            this.manager.registerReceivers(this.context, null);
            this.callbackHandler.filterManager = this.manager;
            this.manager.addListener(this.filterWorker);
        }
    }

    @Override
    public final synchronized void stopFiltering() {
        // Detaches the worker from the monitor; clearing filterWorker makes isFiltering return
        // false.
        this.manager.removeListener(this.filterWorker);
        this.manager = null;
        this.filterWorker = null;
        this.callbackHandler = null;
    }
}
