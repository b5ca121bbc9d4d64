/*
 * Fills the three @Inject fields of VirusSuspicionDetectorService from providers. injectMembers
 * pulls one value from each provider and hands it to a static setter. The static setters let a
 * component assign each field directly without creating this injector.
 */
package br.com.oblavo.android.services;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.pref.AppPref;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VirusSuspicionDetectorService_MembersInjector
        implements MembersInjector<VirusSuspicionDetectorService> {
    private final Provider<FsGuard> fsGuardProvider;

    private final Provider<AppPref> mPrefProvider;

    private final Provider<AppAnalytics> mAnalyticsProvider;

    public VirusSuspicionDetectorService_MembersInjector(
            Provider<FsGuard> fsGuardProvider, Provider<AppPref> mPrefProvider,
            Provider<AppAnalytics> mAnalyticsProvider) {
        this.fsGuardProvider = fsGuardProvider;
        this.mPrefProvider = mPrefProvider;
        this.mAnalyticsProvider = mAnalyticsProvider;
    }

    public static MembersInjector<VirusSuspicionDetectorService> create(
            Provider<FsGuard> fsGuardProvider,
            Provider<AppPref> mPrefProvider,
            Provider<AppAnalytics> mAnalyticsProvider) {
        return new VirusSuspicionDetectorService_MembersInjector(fsGuardProvider, mPrefProvider,
                mAnalyticsProvider);
    }

    /**
     * get() is called on each provider every time an instance is injected, so the value each field
     * receives depends on how that provider is scoped.
     */
    @Override
    public void injectMembers(VirusSuspicionDetectorService instance) {
        injectFsGuard(instance, fsGuardProvider.get());
        injectMPref(instance, mPrefProvider.get());
        injectMAnalytics(instance, mAnalyticsProvider.get());
    }

    /**
     * The field is package-private, which lets this class in the same package assign it directly.
     */
    public static void injectFsGuard(VirusSuspicionDetectorService instance, FsGuard fsGuard) {
        instance.fsGuard = fsGuard;
    }

    public static void injectMPref(VirusSuspicionDetectorService instance, AppPref mPref) {
        instance.mPref = mPref;
    }

    public static void injectMAnalytics(VirusSuspicionDetectorService instance,
            AppAnalytics mAnalytics) {
        instance.mAnalytics = mAnalytics;
    }
}
