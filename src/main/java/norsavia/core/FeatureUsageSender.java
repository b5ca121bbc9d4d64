package norsavia.core;

import com.norsavia.featureusagestatistics.EventName;

/**
 * Receives feature-usage events as an event name plus a free-form data string.
 */
public interface FeatureUsageSender {
    void sendEvent(EventName name, String eventData);
}
