/*
 * Immutable record of a supported browser, holding its package, simple name and activity name,
 * built in bulk from three parallel arrays.
 */
package norsavia.core;

import com.norsavia.webfilter.SupportedBrowserInfo;

import java.util.ArrayList;
import java.util.List;

public final class BrowserEntry implements SupportedBrowserInfo {
    private final String activityName;
    private final String packageName;
    private final String simpleName;

    private BrowserEntry(String packageName, String simpleName, String activityName) {
        this.packageName = packageName;
        this.simpleName = simpleName;
        this.activityName = activityName;
    }

    @Override
    public final String getActivityName() {
        return this.activityName;
    }

    @Override
    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final String getSimpleName() {
        return this.simpleName;
    }

    /**
     * Entry i pairs packages[i], simpleNames[i] and activityNames[i]. The list length follows
     * packages, so shorter name arrays throw ArrayIndexOutOfBoundsException and the extras in
     * longer ones are ignored.
     */
    public static List<SupportedBrowserInfo> fromArrays(String[] packages, String[] simpleNames, String[] activityNames) {
        List<SupportedBrowserInfo> browserInfos = new ArrayList(packages.length);

        for (int i = 0; i < packages.length; ++i) {
            browserInfos.add(new BrowserEntry(packages[i], simpleNames[i], activityNames[i]));
        }

        return browserInfos;
    }
}
