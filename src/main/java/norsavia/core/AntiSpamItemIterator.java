/*
 * Walks one storage list, handing out CallFilterItemData copies and tracking the zero-based index
 * of the last returned item so that remove can delete by index. next and remove lock on the
 * storage object.
 */
package norsavia.core;

import com.norsavia.antispam.CallFilterItem;
import com.norsavia.antispam.impl.AntiSpamItem;
import com.norsavia.antispam.impl.AntiSpamStorage;

import java.util.Iterator;

final class AntiSpamItemIterator implements Iterator {
    private Iterator<AntiSpamItem> iterator;
    private final int listType;
    /**
     * Starts at -1 before the first next; after k calls to next it is k-1.
     */
    private int position = -1;
    private final AntiSpamStorage storage;

    public AntiSpamItemIterator(AntiSpamStorage storage, int listType) {
        this.listType = listType;
        this.storage = storage;
        this.iterator = this.storage.getIterator(listType);
    }

    private CallFilterItem nextItem() {
        synchronized (this.storage) {
            if (this.iterator.hasNext()) {
                this.position++;
                // Each item is wrapped in a new CallFilterItemData; an exhausted iterator returns
                // null instead of throwing.
                return new CallFilterItemData(Helpers.toCallFilterItem(iterator.next()));
            }
            return null;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return nextItem();
    }

    @Override
    public final void remove() {
        // Deletes by index through storage, then moves position back to the item before the
        // deleted one and reopens the storage iterator just past it.
        synchronized (this.storage) {
            this.storage.delete(this.listType, this.position);
            this.position--;
            this.iterator = this.storage.getIterator(this.listType);
            // For example, after items 0, 1 and 2 are returned, position is 2. remove deletes
            // index 2, position becomes 1, and the loop skips two items, so the next call returns
            // the item that was at index 3.
            for (int i = 0; i <= this.position; i++) {
                this.iterator.next();
            }
        }
    }
}
