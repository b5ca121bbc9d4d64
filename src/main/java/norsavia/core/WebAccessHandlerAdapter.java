package norsavia.core;

import com.dorrarex.components.urlfilter.WebAccessEvent;
import com.norsavia.webfilter.WebAccessHandler;

/**
 * Bridges the internal listener to the public WebAccessHandler by wrapping each event.
 */
final class WebAccessHandlerAdapter implements WebAccessListener
{

    private WebAccessHandler handler;

    WebAccessHandlerAdapter(WebAccessHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onWebAccess(WebAccessEvent event)
    {
        handler.onWebAccess(new WebAccessEventWrapper(event));
    }
}
