/*
 * Loads the stored category state into a fresh snapshot, starting from defaults of timestamp 0, an
 * empty set and filtering disabled.
 */
package norsavia.core;

import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;
import java.util.HashSet;

final class CategoryStateLoader {
    final ServiceStateStorage storage;

    public CategoryStateLoader(ServiceStateStorage storage) {
        this.storage = storage;
    }

    public final CategoryStateSnapshot loadState() {
        CategoryServiceState state = new CategoryServiceState(0L, new HashSet(), false);

        try {
            // A read error is swallowed, so the snapshot carries whatever the state holds, which
            // is the defaults if nothing was loaded.
            this.storage.read(state);
        } catch (IOException ignored) {
        }

        CategoryStateSnapshot stateSnapshot = new CategoryStateSnapshot();
        stateSnapshot.timestamp = state.timestamp;
        stateSnapshot.categories = state.categories;
        stateSnapshot.enabled = state.enabled;
        return stateSnapshot;
    }
}
