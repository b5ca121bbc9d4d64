package com.norsavia.featureusagestatistics;

import com.evvania.ksn.locator.ServiceLocator;


import norsavia.core.FeatureUsageSender;
import norsavia.core.FeatureUsageSenderHolder;

public class FeatureUsageStatisticsSenderImpl implements FeatureUsageSender {

    // Stand-in for the engine's usage statistics: no engine collects them.
    private static void nativeAddEvent(long handle, int eventId, String eventValue) {
    }

    @Override
    public final void sendEvent(EventName eventName, String eventDescription) {
        // The event id sent to native code is the enum ordinal, so reordering EventName constants
        // changes the ids that are recorded.
        nativeAddEvent(ServiceLocator.getInstance().nativeHandle, eventName.ordinal(), eventDescription);
    }
}
