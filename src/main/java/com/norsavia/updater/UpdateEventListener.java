package com.norsavia.updater;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Receives the progress and the result of a bases update.
 */
@PublicAPI
public interface UpdateEventListener {

    /**
     * @return true to cancel (for the source-selection events), false to go on
     */
    boolean onUpdateEvent(int eventId, int result);
}
