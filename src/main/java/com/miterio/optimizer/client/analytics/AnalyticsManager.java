/*
 * Wraps an AmplitudeManager in one lazily created instance, so callers can switch session tracking
 * on or off and send events through it. sendLogEvent turns a parameter map into a JSONObject
 * before handing it on.
 */
package com.miterio.optimizer.client.analytics;

import android.app.Application;

import com.miterio.optimizer.client.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsManager {

    private static AnalyticsManager sAnalyticsManager;
    private AmplitudeManager mAmplitude;

    private AnalyticsManager(Application application) {
        mAmplitude = new AmplitudeManager(application);
    }

    /**
     * The first call builds the instance from its Application, and later calls ignore their
     * argument and return that same instance.
     */
    public static AnalyticsManager getInstance(Application application) {
        if (sAnalyticsManager == null) {
            sAnalyticsManager = new AnalyticsManager(application);
        }
        return sAnalyticsManager;
    }

    public final void trackAmplitude(boolean isEnable) {
        mAmplitude.trackSessionEvents(isEnable);
    }

    public final void logSession(String event) {
        mAmplitude.logEvents(event);
    }

    public final void sendLogEvent(String name, Map<String, Object> params) {
        JSONObject data = new JSONObject();
        // Add all the params to json format
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // An entry that JSONObject rejects is logged and skipped, so the event is still sent
            // with the other parameters.
            try {
                data.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                String tag = AnalyticsManager.class.getSimpleName();
                Logger.e(tag, e.getMessage());
            }
        }
        mAmplitude.logEvents(name, data);
    }
}
