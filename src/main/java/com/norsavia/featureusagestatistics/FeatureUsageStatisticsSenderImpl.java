package com.norsavia.featureusagestatistics;

import com.dorrarex.components.statistics.StatisticsType;
import com.dorrarex.components.statistics.StatisticsUploader;
import com.evvania.ksn.locator.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

import norsavia.core.FeatureUsageSender;
import norsavia.core.FeatureUsageSenderHolder;
import norsavia.core.SchedulerPool;
import norsavia.core.StatisticsController;

public class FeatureUsageStatisticsSenderImpl implements FeatureUsageSender {

    // Java body of the engine's usage statistics: while they are on, each event goes to the statistics cloud, off
    // the caller's thread (on the SDK's scheduler).
    private static void nativeAddEvent(long handle, int eventId, String eventValue) {
        if (StatisticsController.getInstance().isEnabled(StatisticsType.FEATURE_USAGE)) {
            try {
                JSONObject event = new JSONObject().put("event", eventId).put("value", eventValue);
                SchedulerPool.getExecutor().execute(() -> StatisticsUploader.post("feature_usage", event));
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public final void sendEvent(EventName eventName, String eventDescription) {
        // The event id sent to native code is the enum ordinal, so reordering EventName constants
        // changes the ids that are recorded.
        nativeAddEvent(ServiceLocator.getInstance().nativeHandle, eventName.ordinal(), eventDescription);
    }
}
