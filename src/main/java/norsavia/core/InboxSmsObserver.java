package norsavia.core;

/**
 * New messages in the SMS inbox (provider type 1) reach the monitor as SmsEvent type 1.
 */
final class InboxSmsObserver extends SmsObserverBase {
    InboxSmsObserver(CellMonitor monitor) {
        super(monitor, 1, 1);
    }
}
