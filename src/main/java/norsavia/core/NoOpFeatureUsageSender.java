/*
 * FeatureUsageSender whose sendEvent ignores every event; it is the fallback sender.
 */
package norsavia.core;

import com.norsavia.featureusagestatistics.EventName;


public final class NoOpFeatureUsageSender implements FeatureUsageSender {
    @Override
    public final void sendEvent(EventName event, String eventData) {
    }
}
