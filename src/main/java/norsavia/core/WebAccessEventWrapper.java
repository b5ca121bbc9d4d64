package norsavia.core;

import com.norsavia.webfilter.DetectionMethod;
import com.norsavia.webfilter.WebAccessEvent;

import java.io.InputStream;

final class WebAccessEventWrapper implements WebAccessEvent
{
    private com.dorrarex.components.urlfilter.WebAccessEvent event;

    WebAccessEventWrapper(com.dorrarex.components.urlfilter.WebAccessEvent event)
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
        // Maps by ordinal, so both DetectionMethod enums must declare the same constants in the
        // same order. An extra internal constant throws ArrayIndexOutOfBoundsException.
        return DetectionMethod.values()[event.detectionMethod.ordinal()];
    }

    @Override
    public final String getUrl()
    {
        return event.url;
    }
}
