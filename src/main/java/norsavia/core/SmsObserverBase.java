package norsavia.core;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.norsavia.antispam.CallFilterEventOrigin;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the SMS provider and hands each message of one box not seen before to the monitor.
 */
abstract class SmsObserverBase extends ContentObserver {
    private final CellMonitor monitor;
    private final int boxType;
    private final int eventType;
    private final Set<Long> knownIds = new HashSet<>();

    SmsObserverBase(CellMonitor monitor, int boxType, int eventType) {
        super(null);
        this.monitor = monitor;
        this.boxType = boxType;
        this.eventType = eventType;
    }

    final synchronized void loadKnownSmsIds() {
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

    private Cursor query() {
        try {
            return monitor.context.getContentResolver().query(SmsProvider.smsUri,
                    new String[]{"_id", "address", "body", "date"}, "type = ?",
                    new String[]{String.valueOf(boxType)}, "_id DESC");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        Cursor cursor = query();
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                synchronized (this) {
                    if (!knownIds.add(id)) {
                        continue;
                    }
                }
                SmsEvent event = new SmsEvent(monitor.context, CallFilterEventOrigin.ContentObserver);
                event.id = id;
                event.address = cursor.getString(1);
                event.body = cursor.getString(2);
                event.timestamp = cursor.getLong(3);
                event.type = eventType;
                monitor.dispatchEvent(event);
            }
        } finally {
            cursor.close();
        }
    }
}
