package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRecord {
    final IntentFilter filter;
    public final BroadcastReceiver receiver;
    /**
     * Set only while sendBroadcast collects matches under the lock, and reset before it returns,
     * so it is false between calls.
     */
    boolean pendingDispatch;

    ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("Receiver{");
        builder.append(receiver);
        builder.append(" filter=");
        builder.append(filter);
        builder.append("}");
        return builder.toString();
    }
}
