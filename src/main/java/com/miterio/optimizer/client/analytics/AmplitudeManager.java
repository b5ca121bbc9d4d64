package com.miterio.optimizer.client.analytics;

import android.app.Application;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;

import org.json.JSONObject;

/**
 * Sends the optimizer's events to Amplitude. The project ships no Amplitude key, so the client is
 * set up without one and the SDK drops the events.
 */
final class AmplitudeManager {

    private final AmplitudeClient mClient;

    AmplitudeManager(Application application) {
        mClient = Amplitude.getInstance().initialize(application, null).enableForegroundTracking(application);
    }

    void trackSessionEvents(boolean isEnable) {
        mClient.trackSessionEvents(isEnable);
    }

    void logEvents(String event) {
        mClient.logEvent(event);
    }

    void logEvents(String event, JSONObject data) {
        mClient.logEvent(event, data);
    }
}
