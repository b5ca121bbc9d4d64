package norsavia.core;

/**
 * Loads the known SMS and call IDs on its own thread, which is started when the first listener is
 * added.
 */
final class MonitorRunnable implements Runnable {

    private CellMonitor monitor;

    MonitorRunnable(final CellMonitor cellMonitor) {
        this.monitor = cellMonitor;
    }

    @Override
    public final void run() {
        this.monitor.settingsObserver.loadKnownSmsIds();
        this.monitor.callLogObserver.loadKnownCallIds();
    }
}
