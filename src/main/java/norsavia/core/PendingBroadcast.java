package norsavia.core;

import android.content.Intent;

import java.util.ArrayList;

final class PendingBroadcast {
    final Intent intent;
    final ArrayList<ReceiverRecord> receivers;

    /**
     * Receivers are fixed at send time; ones registered later miss this intent.
     */
    PendingBroadcast(Intent intent, ArrayList<ReceiverRecord> receivers) {
        this.intent = intent;
        this.receivers = receivers;
    }
}
