/*
 * Keeps the anti-spam black and white lists plus their settings in one serializable object that
 * SerializedSettingsStore loads or creates and that save writes back. The list methods assume init
 * has filled the lists; before that they are null. Editing methods are synchronized on the
 * instance, check validity and duplicates across both lists, and report the outcome as an int: 0
 * done, -4 bad item or list selector, -3 index out of range, -2 duplicate.
 */
package com.norsavia.antispam.impl;

import android.content.Context;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.shared.GeneralSettingsStorage;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norsavia.core.EmptyIterator;
import norsavia.core.SerializedSettingsStore;

/**
 * Storage of the anti-spam black and white lists and settings.
 */
public final class AntiSpamStorage
        extends GeneralSettingsStorage {

    private static final long serialVersionUID = 1L;

    /**
     * Not serialized; init restores it and save writes through it.
     */
    private transient ServiceStateStorage serviceStateStorage;

    private List<AntiSpamItem> mBlackItems;

    private List<AntiSpamItem> mWhiteItems;

    private SdkAntispamSettings mSettings;

    protected transient Context mContext;

    /**
     * Creation empty storage. Auxiliary
     */
    @NotObfuscated
    private AntiSpamStorage(Context context, ServiceStateStorage serviceStateStorage) {
        // Leaves the lists and settings null; init fills them.
        super(context, serviceStateStorage);
    }

    public static final AntiSpamStorage newInstance(Context context, ServiceStateStorage serviceStateStorage) {
        // Whether a saved copy is read or a new one is built is up to
        // SerializedSettingsStore.loadOrCreate.
        return (AntiSpamStorage) new SerializedSettingsStore<AntiSpamStorage>(serviceStateStorage).loadOrCreate(context, AntiSpamStorage.class);
    }

    public final boolean checkItemExists(AntiSpamItem item) {
        return checkItemExists(item, -1, -1);
    }

    /**
     * Check item for presense in storage
     *
     * @param item         what item to check
     * @param blackWnite   what table check item. 1 - black list, 2 - white list, other - any table
     * @param exceptIndex  index in what table ignored
     * @return true, if item is duplicate
     */
    public final boolean checkItemExists(AntiSpamItem item, int blackWnite, int exceptIndex) {
        // The list named by blackWnite skips exceptIndex and the other is scanned in full; for
        // example (item, 1, 3) ignores black index 3 but still checks every white entry, so an
        // item cannot sit in both lists.
        switch (blackWnite) {
            case AntiSpamItem.BLACK_ITEM:
                return isDuplicateInList(mBlackItems, item, exceptIndex) || isDuplicateInList(mWhiteItems, item, -1);
            case AntiSpamItem.WHITE_ITEM:
                return isDuplicateInList(mBlackItems, item, -1) || isDuplicateInList(mWhiteItems, item, exceptIndex);
            default:
                // ignore exceptIndex. For check all items
                return isDuplicateInList(mBlackItems, item, -1) || isDuplicateInList(mWhiteItems, item, -1);
        }
    }

    public final synchronized int create(AntiSpamItem item) {
        // Validity is checked before duplicates, so an invalid item returns -4 even if it also
        // matches an entry.
        if (false == isValidItem(item)) {
            return -4;
        }
        // Looks in both lists, so adding a black entry that equals a white one gives -2.
        if (checkItemExists(item)) {
            return -2;
        }
        List<AntiSpamItem> items;
        if (item.mItemType == AntiSpamItem.BLACK_ITEM) {
            items = mBlackItems;
        }
        else if (item.mItemType == AntiSpamItem.WHITE_ITEM) {
            items = mWhiteItems;
        }
        else {
            return -4;
        }
        items.add(item);
        return 0;
    }

    public final synchronized int delete(int wb, int itemIndex) {
        List<AntiSpamItem> items;
        if (wb == AntiSpamItem.BLACK_ITEM) {
            items = mBlackItems;
        }
        else if (wb == AntiSpamItem.WHITE_ITEM) {
            items = mWhiteItems;
        }
        else {
            return -4;
        }
        // Range check comes before remove; later entries shift down one index after removal.
        if (itemIndex < 0 || itemIndex >= items.size()) {
            return -3;
        }
        items.remove(itemIndex);
        return 0;
    }

    public final synchronized int deleteAll(int wb) {
        List<AntiSpamItem> list;
        if (wb == AntiSpamItem.BLACK_ITEM) {
            list = mBlackItems;
        }
        else if (wb == AntiSpamItem.WHITE_ITEM) {
            list = mWhiteItems;
        }
        else {
            return -4;
        }
        list.clear();
        return 0;
    }

    public final synchronized int getBlackListCount() {
        return mBlackItems.size();
    }

    public final synchronized int getWhiteListCount() {
        return mWhiteItems.size();
    }

    /**
     * Not synchronized; the read goes straight to the settings object.
     */
    public final int getBlackWhiteFlags() {
        return mSettings.getBlackWhiteFlags();
    }

    public final synchronized int getCount(int wb) {
        switch (wb) {
            case AntiSpamItem.BLACK_ITEM:
                return mBlackItems.size();
            case AntiSpamItem.WHITE_ITEM:
                return mWhiteItems.size();
            default:
                // An unknown selector counts as an empty list instead of throwing as getItem does.
                return 0;
        }
    }

    public final synchronized AntiSpamItem getItem(int wb, int index) {
        List<AntiSpamItem> items;
        if (wb == AntiSpamItem.BLACK_ITEM) {
            items = mBlackItems;
        }
        else if (wb == AntiSpamItem.WHITE_ITEM) {
            items = mWhiteItems;
        }
        else {
            throw new IllegalArgumentException();
        }
        if (index < 0 || index >= items.size()) {
            throw new IndexOutOfBoundsException();
        }
        // Returns a copy, so changing its public fields does not alter the stored entry.
        return new AntiSpamItem(items.get(index));
    }

    public final synchronized Iterator<AntiSpamItem> getIterator(int wb) {
        switch (wb) {
            case AntiSpamItem.BLACK_ITEM:
                // Unlike getItem, this iterator walks the stored list itself.
                return mBlackItems.iterator();
            case AntiSpamItem.WHITE_ITEM:
                return mWhiteItems.iterator();
            default:
                return new EmptyIterator();
        }
    }

    public final SdkAntispamSettings getSettings() {
        return mSettings;
    }

    @Override
    public final void init(Context context, ServiceStateStorage serviceStateStorage) {
        // Null checks keep entries a loaded copy already holds and fill only what is missing, as
        // on a new instance.
        if (mBlackItems == null) {
            mBlackItems = new ArrayList<AntiSpamItem>();
        }
        if (mWhiteItems == null) {
            mWhiteItems = new ArrayList<AntiSpamItem>();
        }
        if (mSettings == null) {
            mSettings = new SdkAntispamSettings();
        }
        // Transient fields come back null from deserialization, so they are set on every init.
        mContext = context;
        this.serviceStateStorage = serviceStateStorage;
    }

    public final synchronized int replace(int wb, int itemIndex, AntiSpamItem newItem) {
        if (false == isValidItem(newItem)) {
            return -4;
        }
        List<AntiSpamItem> items;
        if (wb == AntiSpamItem.WHITE_ITEM) {
            items = mWhiteItems;
        }
        else if (wb == AntiSpamItem.BLACK_ITEM) {
            items = mBlackItems;
        }
        else {
            return -4;
        }

        if (itemIndex < 0 || itemIndex >= items.size()) {
            return -3;
        }
        // getItem reenters this instance's lock and yields a copy for the comparison.
        AntiSpamItem oldItem = getItem(wb, itemIndex);
        // An equal replacement returns 0 and leaves the list unchanged.
        if (oldItem.equals(newItem)) {
            return 0;
        }
        // The entry at itemIndex was just found unequal, so this full scan of both lists can match
        // only other entries.
        if (checkItemExists(newItem)) {
            return -2;
        }
        // Replace
        items.set(itemIndex, newItem);
        return 0;
    }

    /**
     * Holds the same lock as the editing methods while handing this object to the store.
     */
    public final synchronized void save() throws IOException {
        new SerializedSettingsStore<>(serviceStateStorage).updateSettings(this);
    }

    public final void setBlackWhiteFlags(int flags) {
        mSettings.setBlackWhiteFlags(flags);
    }

    /**
     * @return false if item type is invalid
     */
    private static boolean isValidItem(AntiSpamItem item) {
        // Example: a black item with event types 1 and valid fields 0 fails, since no mask would
        // be compared.
        return item != null && item.mCellEventTypes != 0 && item.mCellValidFields != 0 && (item.mItemType == AntiSpamItem.BLACK_ITEM
                || item.mItemType == AntiSpamItem.WHITE_ITEM);
    }

    /**
     * @param itemsList   list to search in
     * @param item        item to look for
     * @param exceptIndex index in the list that is skipped
     * @return true, if item is duplicate
     */
    private synchronized boolean isDuplicateInList(List<AntiSpamItem> itemsList, AntiSpamItem item, int exceptIndex) {
        for (int i = 0; i < itemsList.size(); i++) {
            AntiSpamItem current = itemsList.get(i);
            // Compares each stored entry against the item, skipping exceptIndex; -1 skips nothing.
            if (i != exceptIndex && current.equals(item)) {
                return true;
            }
        }
        return false;
    }

}
