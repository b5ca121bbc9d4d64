package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * A call or SMS seen by the call filter, as handed to {@link CustomFilter}.
 */
@PublicAPI
public interface CallFilterEvent {

    /**
     * @return SMS body ("" if empty); null for a call.
     */
    String getBody();

    /**
     * @return phone number; null for a private caller.
     */
    String getNumber();

    boolean isPrivate();
}
