package norsavia.core;

import android.content.Context;

import com.norsavia.antispam.CallFilterEventOrigin;

/**
 * An SMS: type 0 arrived through the broadcast, 1 is in the inbox, 2 was sent. execute() deletes a
 * stored message, and marks the event handled so the broadcast is not passed on.
 */
public final class SmsEvent extends CellEvent {
    private final Context context;
    public long id = -1;
    public String body;
    public int type;
    public long timestamp;
    public volatile boolean handled;

    public SmsEvent(Context context, CallFilterEventOrigin origin) {
        super(origin);
        this.context = context;
    }

    @Override
    public void execute() {
        handled = true;
        if (id >= 0) {
            SmsProvider.deleteSms(context.getContentResolver(), id);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmsEvent)) {
            return false;
        }
        SmsEvent other = (SmsEvent) o;
        return type == other.type && equal(address, other.address) && equal(body, other.body);
    }

    @Override
    public int hashCode() {
        return (address == null ? 0 : address.hashCode()) * 31 + (body == null ? 0 : body.hashCode()) + type;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
