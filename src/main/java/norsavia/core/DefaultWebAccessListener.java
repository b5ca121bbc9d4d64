package norsavia.core;

import com.dorrarex.components.urlfilter.WebAccessEvent;

/**
 * Used when the access handler is already a WebFilterHandler. Events are wrapped here and not
 * passed on to that handler.
 */
final class DefaultWebAccessListener implements WebAccessListener
{
    @Override
    public final void onWebAccess(WebAccessEvent event)
    {
        new LegacyWebAccessEventWrapper(event);
    }
}
