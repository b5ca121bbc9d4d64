package norsavia.core;

import com.norsavia.updater.setup.UpdateStatusListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class provides a process-wide update status notification.
 * NOTE: All public methods are thread-safe and can be invoked
 * from multiple threads simultaneously.
 */
public final class UpdateStatusNotifierImpl implements UpdateStatusNotifier {

    /**
     * Volatile is needed so the unsynchronized first check never sees a partly built object.
     */
    private static volatile UpdateStatusNotifierImpl instance;
    /**
     * Iteration reads a snapshot, so listeners added during notifyStatus wait until the next call.
     */
    private final CopyOnWriteArrayList<UpdateStatusListener> listeners = new CopyOnWriteArrayList<UpdateStatusListener>();

    private UpdateStatusNotifierImpl() {
        // prevent to create a new object
    }

    /**
     * Returns the class instance.
     *
     * @return the class instance
     */
    public static UpdateStatusNotifierImpl getInstance() {
        if (instance == null) {
            synchronized (UpdateStatusNotifierImpl.class) {
                if (instance == null) {
                    instance = new UpdateStatusNotifierImpl();
                }
            }
        }
        return instance;
    }

    @Override
	public final void addStatusListener(UpdateStatusListener listener) {
        // Duplicates are kept: a listener added twice is notified twice per status.
        listeners.add(listener);
    }

    public final void notifyStatus(UpdateStatusListener.UpdateStatus status) {
        // An exception thrown by one listener stops notification of the listeners after it.
        for (UpdateStatusListener listener : listeners) {
            listener.onStatusChanged(status);
        }
    }
}
