package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Callbacks of the call filter.
 */
@PublicAPI
public interface CustomFilter {

    /**
     * A call or SMS was blocked.
     */
    void onEventBlocked(CallFilterEvent event, CallFilterEventOrigin origin);

    /**
     * An event matched the black list.
     *
     * @param item matched item; null when the event was blocked as a non-numeric number.
     */
    void onBlackList(CallFilterItem item, CallFilterEvent event, CallFilterEventOrigin origin);

    /**
     * An event matched the white list.
     *
     * @param item matched item; null when the number is in the contacts.
     */
    void onWhiteList(CallFilterItem item, CallFilterEvent event, CallFilterEventOrigin origin);

    /**
     * An event matched neither list.
     *
     * @param firstSeen true when the event has just arrived, false when it shows up again in the
     *                  SMS inbox or the call log.
     * @return 1 to let the event pass (ignore), 2 to block it (reject).
     */
    int onBothLists(CallFilterEvent event, boolean firstSeen, CallFilterEventOrigin origin);
}
