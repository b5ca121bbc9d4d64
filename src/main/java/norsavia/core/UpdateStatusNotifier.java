package norsavia.core;

import com.norsavia.updater.setup.UpdateStatusListener;

/**
 * Status listener registration; UpdateEnvironment hands out UpdateStatusNotifierImpl for it.
 */
public interface UpdateStatusNotifier {
    void addStatusListener(UpdateStatusListener listener);
}
