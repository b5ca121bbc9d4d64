package norsavia.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One handler is chosen when the class loads, and getHandler always returns that same one.
 */
public final class HandlerRegistry
{
    private static final SettingsHandler handler;

    static {
        new RegistryInitializer();
        List handlers = new ArrayList();

        ((List<SettingsHandler>)handlers).add(new FeatureUsageSettingsHandler());
        ((List<SettingsHandler>)handlers).add(new NoOpSettingsHandler());

        SettingsHandler selected = null;

        // the first handler that is not the no-op fallback wins
        for (SettingsHandler candidate : (List<SettingsHandler>)handlers)
        {
            if (!(candidate instanceof NoOpSettingsHandler)) {
                selected = candidate;
                break;
            }
            // The no-op handler is kept only while nothing else has been seen. With this list,
            // FeatureUsageSettingsHandler is always chosen.
            selected = selected == null ? candidate : selected;
        }


        handler = selected;
    }

    public static SettingsHandler getHandler()
    {
        return handler;
    }
}
