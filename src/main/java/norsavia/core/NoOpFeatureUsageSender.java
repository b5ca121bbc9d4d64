package norsavia.core;

import com.norsavia.featureusagestatistics.EventName;

import kaspersky.com.annotations.SdkHandler;

@SdkHandler(baseInterface = FeatureUsageSender.class, classToInject = FeatureUsageSenderHolder.class)
public final class NoOpFeatureUsageSender implements FeatureUsageSender {
    @Override // norsavia.core.FeatureUsageSender
    public final void sendEvent(EventName event, String eventData) {
    }
}
