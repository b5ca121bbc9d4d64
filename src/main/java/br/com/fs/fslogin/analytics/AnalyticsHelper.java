package br.com.fs.fslogin.analytics;

import br.com.fs.fsanalytics.FsAnalytics;

/**
 * The login library's analytics, given by the host through LoginProvider.withAnalytics; nothing is sent before.
 */
public final class AnalyticsHelper {

    private static FsAnalytics analytics;

    private AnalyticsHelper() {
    }

    public static void setAnalytics(FsAnalytics fsAnalytics) {
        analytics = fsAnalytics;
    }

    public static void trackEvent(String category, String action, String label) {
        if (analytics != null) {
            analytics.logEvent(category, action, label);
        }
    }

    public static void trackScreen(String screenName) {
        if (analytics != null) {
            analytics.logScreen(screenName);
        }
    }
}
