package norsavia.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BroadcastHandler extends Handler {
    private static final int MSG_EXEC_PENDING_BROADCASTS = 1;

    private LocalBroadcaster owner;

    BroadcastHandler(LocalBroadcaster owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_EXEC_PENDING_BROADCASTS:
                while (true) {
                    PendingBroadcast[] broadcasts = null;
                    // Takes a snapshot under the lock and delivers outside it, so receivers may
                    // send or register without blocking. The loop repeats for broadcasts queued
                    // during delivery.
                    synchronized (owner.receiverFilters) {
                        final int broadcastCount = owner.pendingBroadcasts.size();
                        if (broadcastCount <= 0) {
                            break;
                        }
                        broadcasts = new PendingBroadcast[broadcastCount];
                        owner.pendingBroadcasts.toArray(broadcasts);
                        owner.pendingBroadcasts.clear();
                    }
                    for (int i = 0; i < broadcasts.length; i++) {
                        PendingBroadcast broadcast = broadcasts[i];
                        for (int j = 0; j < broadcast.receivers.size(); j++) {
                            // onReceive runs on the handler's looper with the application context.
                            broadcast.receivers.get(j).receiver.onReceive(owner.context, broadcast.intent);
                        }
                    }
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
