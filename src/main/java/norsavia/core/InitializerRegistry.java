package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SdkStartHandler} registry.
 */
public final class InitializerRegistry {

    private static List<SdkStartHandler> initializers;

    static {
        // StaticInitHolder has no members, so this only loads it.
        new StaticInitHolder();
        initializers = new ArrayList<SdkStartHandler>();
        initializers.add(new ContextModuleHandler());
    }

    /**
     * Calls {@link SdkStartHandler#onContextReady(Context)} for every initializer in {@link #initializers}
     *
     * @param context - the {@link Context} to perform initialization under
     */
    public static void initAll(@NonNull Context context) {
        // Runs in list order, currently only ContextModuleHandler; nothing stops repeated calls,
        // and an exception skips the handlers after it.
        for (SdkStartHandler initializer : initializers) {
            initializer.onContextReady(context);
        }
    }
}
