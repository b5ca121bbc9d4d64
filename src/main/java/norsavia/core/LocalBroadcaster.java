package norsavia.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Implement broadcast events without permission requirement
 */
public final class LocalBroadcaster {
    private static final String TAG = LocalBroadcaster.class.getSimpleName();

    /**
     * Only the application context is kept, so the static field holds no activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static LocalBroadcaster instance;
    private final BroadcastHandler handler;

    final Context context;

    /**
     * Both maps and pendingBroadcasts are guarded by the receiverFilters lock, which
     * BroadcastHandler also takes.
     */
    public final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receiverFilters = new HashMap<BroadcastReceiver, ArrayList<IntentFilter>>();
    public final HashMap<String, ArrayList<ReceiverRecord>> actionReceivers = new HashMap<String, ArrayList<ReceiverRecord>>();
    final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<PendingBroadcast>();

    private LocalBroadcaster(Context context) {
        this.context = context;
        this.handler = new BroadcastHandler(this, context.getMainLooper());
    }

    public static LocalBroadcaster getInstance(Context context) {
        synchronized (LocalBroadcaster.class) {
            if (instance == null) {
                instance = new LocalBroadcaster(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * A receiver is indexed under every action in its filter. A filter with no actions is never
     * delivered anything.
     */
    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receiverFilters) {
            ReceiverRecord entry = new ReceiverRecord(filter, receiver);
            ArrayList<IntentFilter> filters = receiverFilters.get(receiver);
            if (filters == null) {
                filters = new ArrayList<IntentFilter>(1);
                receiverFilters.put(receiver, filters);
            }
            filters.add(filter);
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> entries = actionReceivers.get(action);
                if (entries == null) {
                    entries = new ArrayList<ReceiverRecord>(1);
                    actionReceivers.put(action, entries);
                }
                entries.add(entry);
            }
        }
    }

    /**
     * Delivery is asynchronous on the main looper, and true only means at least one receiver
     * matched. The action picks candidates, and each candidate must then pass its full filter.
     */
    public final boolean sendBroadcast(Intent intent) {
        synchronized (receiverFilters) {
            final String action = intent.getAction();
            final String type = intent.resolveTypeIfNeeded(context.getContentResolver());
            final Uri data = intent.getData();
            final String scheme = intent.getScheme();
            final Set<String> categories = intent.getCategories();
            final ArrayList<ReceiverRecord> entries = actionReceivers.get(intent.getAction());
            if (entries != null) {
                ArrayList<ReceiverRecord> receivers = null;
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverRecord receiverRecord = entries.get(i);
                    // Skips a record already chosen in this pass; every flag is cleared again
                    // before returning.
                    if (receiverRecord.pendingDispatch) {
                        continue;
                    }
                    IntentFilter filter = receiverRecord.filter;
                    // A negative result from match means no match.
                    if (filter.match(action, type, scheme, data,
                            categories, "LocalBroadcastManager") >= 0) {
                        if (receivers == null) {
                            receivers = new ArrayList<ReceiverRecord>();
                        }
                        receivers.add(receiverRecord);
                        receiverRecord.pendingDispatch = true;
                    }
                }
                if (receivers != null) {
                    for (int i = 0; i < receivers.size(); i++) {
                        receivers.get(i).pendingDispatch = false;
                    }
                    pendingBroadcasts.add(new PendingBroadcast(intent, receivers));
                    // 1 is MSG_EXEC_PENDING_BROADCASTS. One queued message is enough because the
                    // handler drains every pending broadcast.
                    if (!handler.hasMessages(1)) {
                        handler.sendEmptyMessage(1);
                    }
                    return true;
                }
            }
        }
        return false;
    }

}
