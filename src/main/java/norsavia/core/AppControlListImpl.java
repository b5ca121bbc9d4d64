package norsavia.core;

import com.norsavia.appcontrol.AppControlItem;
import com.norsavia.appcontrol.AppControlList;

import java.util.List;

/**
 * Edits take the lock shared with AppControlImpl, so they never interleave with a decision or a
 * mode change. Reads do not take the lock.
 */
public final class AppControlListImpl implements AppControlList {
    private final List<AppControlItem> items;
    private final Object lock;

    /**
     * Wraps a list of items whose modifications are guarded by a shared lock.
     *
     * @param appControlItems
     *      list of {@link com.norsavia.appcontrol.AppControlItem}
     * @param stateLock
     *      state lock
     */
    public AppControlListImpl(final List<AppControlItem> appControlItems, final Object stateLock) {
        items = appControlItems;
        lock = stateLock;
    }


    @Override
    public final void addItem(final AppControlItem appControlItem) {
        synchronized (lock) {
            items.add(appControlItem);
        }
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            items.clear();
        }
    }

    @Override
    public final boolean deleteItem(final int index) {
        synchronized (lock) {
            // An out-of-range index throws IndexOutOfBoundsException. The method returns false
            // only when the removed item was null.
            return items.remove(index) != null;
        }
    }

    @Override
    public final AppControlItem getItem(final int index) {
        return items.get(index);
    }

    @Override
    public final int getItemsCount() {
        return items.size();
    }
}
