package norsavia.core;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.norsavia.antispam.CallFilterEventOrigin;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands each new call log entry to the monitor as a CallEvent with action 3 and the log's type.
 */
final class CallLogObserver extends ContentObserver {
    private final CellMonitor monitor;
    private final Set<Long> knownIds = new HashSet<>();

    CallLogObserver(CellMonitor monitor) {
        super(null);
        this.monitor = monitor;
    }

    private Cursor query() {
        try {
            return monitor.context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE}, null, null,
                    CallLog.Calls._ID + " DESC");
        } catch (Exception e) {
            return null;
        }
    }

    final synchronized void loadKnownCallIds() {
        Cursor cursor = query();
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                knownIds.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Cursor cursor = query();
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                synchronized (this) {
                    if (!knownIds.add(cursor.getLong(0))) {
                        continue;
                    }
                }
                CallEvent event = new CallEvent(monitor.context, CallFilterEventOrigin.ContentObserver);
                event.address = cursor.getString(1);
                event.callType = cursor.getInt(2);
                event.action = 3;
                monitor.dispatchEvent(event);
            }
        } finally {
            cursor.close();
        }
    }
}
