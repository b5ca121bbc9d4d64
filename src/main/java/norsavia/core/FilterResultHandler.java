/*
 * Applies a CustomFilter's verdict to events from the monitor. Immediate events (SMS type 0, call
 * action 0) ask the filter at once with a true flag. Later events (SMS type 1, or call action 3
 * with a call type other than 2) are decided only if an earlier entry with the same address is in
 * the monitor's lists, and that entry is then removed. With no filter, the verdict is 1.
 * filterManager must be set before events arrive.
 */
package norsavia.core;

import com.norsavia.antispam.CustomFilter;

import java.util.Iterator;

final class FilterResultHandler implements FilterEventSink {
    CellMonitor filterManager;

    /**
     * A result of 1 sets resultCode to 1 and a result of 2 calls event.execute. Any other value,
     * including one from a custom filter, throws IllegalStateException.
     */
    private static void applyCallbackResult(CellEvent event, int result) {
        switch (result) {
            case 1:
                event.resultCode = 1;
                return;
            case 2:
                event.execute();
                return;
            default:
                throw new IllegalStateException("Unknown callback result " + result + ". Should be REJECT or IGNORE");
        }
    }

    @Override
    public final void onFilterEvent(CellEvent match, CustomFilter filter) {
        int result;
        if (match instanceof SmsEvent) {
            SmsEvent type = (SmsEvent)match;
            if (type.type == 0) {
                result = filter != null ? filter.onBothLists(Helpers.toCallFilterEvent(match), true, match.origin) : 1;
                applyCallbackResult(match, result);
                return;
            } else if (type.type == 1) {
                Iterator<SmsEvent> iterator = this.filterManager.callLogEvents.iterator();
                while (iterator.hasNext()) {
                    SmsEvent smsEvent = iterator.next();
                    if (smsEvent.address.equals(type.address)) {
                        result = filter != null ? filter.onBothLists(Helpers.toCallFilterEvent(match), false, match.origin) : 1;
                        applyCallbackResult(match, result);
                        // Each stored entry answers at most one later event, and the immediate
                        // return keeps the iterator from advancing after the list has changed.
                        this.filterManager.callLogEvents.remove(smsEvent);
                        return;
                    }
                }
                return;
            } else {
                return;
            }
        }
        if (match instanceof CallEvent) {
            CallEvent callEvent = (CallEvent)match;
            if (callEvent.action == 0) {
                result = filter != null ? filter.onBothLists(Helpers.toCallFilterEvent(match), true, match.origin) : 1;
                applyCallbackResult(match, result);
                return;
            }
            // Actions other than 0 and 3, and call type 2, are dropped with no verdict applied.
            if (callEvent.action != 3 || callEvent.callType == 2) {
                return;
            }
            Iterator<CallEvent> iterator = this.filterManager.pendingSmsEvents.iterator();
            while (iterator.hasNext()) {
                CallEvent call = iterator.next();
                if (call.address.equals(callEvent.address)) {
                    int pendingResult = (filter != null) ? filter.onBothLists(Helpers.toCallFilterEvent(match), false, match.origin) : 1;
                    applyCallbackResult(match, pendingResult);
                    this.filterManager.pendingSmsEvents.remove(call);
                    return;
                }
            }
        }
    }
}
