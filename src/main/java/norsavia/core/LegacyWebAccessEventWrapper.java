package norsavia.core;

import com.dorrarex.components.urlfilter.WebAccessEvent;
import com.norsavia.webfilter.DetectionMethod;

import java.io.InputStream;

final class LegacyWebAccessEventWrapper implements WebFilterAccessEvent
{

    private WebAccessEvent event;

    LegacyWebAccessEventWrapper(WebAccessEvent event)
    {
        this.event = event;
    }

    @Override
    public final void block(InputStream inputStream)
    {
        event.block(inputStream);
    }

    @Override
    public final DetectionMethod getDetectionMethod()
    {
        // Ordinal mapping: both DetectionMethod enums must list the same constants in the same
        // order, or this index goes out of range.
        return DetectionMethod.values()[event.detectionMethod.ordinal()];
    }

    @Override
    public final String getUrl()
    {
        return event.url;
    }

}
