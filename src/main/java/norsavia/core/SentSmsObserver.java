package norsavia.core;

/**
 * New sent messages (provider type 2) reach the monitor as SmsEvent type 2.
 */
final class SentSmsObserver extends SmsObserverBase {
    SentSmsObserver(CellMonitor monitor) {
        super(monitor, 2, 2);
    }
}
