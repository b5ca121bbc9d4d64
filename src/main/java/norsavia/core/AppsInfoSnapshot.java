package norsavia.core;

import com.norsavia.appcontrol.AppControlApplicationInfo;
import com.norsavia.appcontrol.AppControlApplicationsInfo;

import java.util.Map;

/**
 * Pairs the app-info map built from the packages that were shown before a change with the map
 * built from the packages shown now. Both maps are kept as passed, not copied.
 */
public final class AppsInfoSnapshot implements AppControlApplicationsInfo {

    private final Map<String, AppControlApplicationInfo> previousAppsInfo;
    private final Map<String, AppControlApplicationInfo> currentAppsInfo;

    public AppsInfoSnapshot(final Map<String, AppControlApplicationInfo> previous,
                            final Map<String, AppControlApplicationInfo> current) {
        previousAppsInfo = previous;
        currentAppsInfo = current;
    }

    @Override
    public final Map<String, AppControlApplicationInfo> getCurrentAppsInfo() {
        return currentAppsInfo;
    }

    @Override
    public final Map<String, AppControlApplicationInfo> getPreviousAppsInfo() {
        return previousAppsInfo;
    }
}
