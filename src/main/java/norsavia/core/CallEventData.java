/*
 * Plain holder for an event's number, message body and private flag, which the CallFilterEvent
 * getters return unchanged.
 */
package norsavia.core;

import com.norsavia.antispam.CallFilterEvent;

public final class CallEventData implements CallFilterEvent {
    public String body;
    public String number;
    public boolean privateFlag;

    @Override
    public final String getBody() {
        return body;
    }

    @Override
    public final String getNumber() {
        return number;
    }

    @Override
    public final boolean isPrivate() {
        return privateFlag;
    }
}
