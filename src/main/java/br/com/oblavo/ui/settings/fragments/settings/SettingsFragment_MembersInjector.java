/*
 * Fills a SettingsFragment's four injectable fields from providers. injectMembers takes one value
 * from each Provider per call and sets the EventBus through the AbstractFragment injector, because
 * that field lives in the parent class. It writes the other three fields with the static setters
 * below.
 */
package br.com.oblavo.ui.settings.fragments.settings;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
    /**
     * The providers are held rather than their values, so every injectMembers call gets whatever
     * each provider returns at that time.
     */
    private final Provider<EventBus> mEventBusProvider;

    private final Provider<AppPref> mPrefProvider;

    private final Provider<AppAnalytics> mAppAnalyticsProvider;

    private final Provider<ApiCache> apiCacheProvider;


    public SettingsFragment_MembersInjector(Provider<EventBus> mEventBusProvider,
                                            Provider<AppPref> mPrefProvider, Provider<AppAnalytics> mAppAnalyticsProvider, Provider<ApiCache> apiCacheProvider) {
        this.mEventBusProvider = mEventBusProvider;
        this.mPrefProvider = mPrefProvider;
        this.mAppAnalyticsProvider = mAppAnalyticsProvider;
        this.apiCacheProvider = apiCacheProvider;
    }

    /**
     * create behaves like the constructor, and its arguments follow the same order: EventBus,
     * preferences, analytics, cache.
     */
    public static MembersInjector<SettingsFragment> create(Provider<EventBus> mEventBusProvider,
                                                           Provider<AppPref> mPrefProvider, Provider<AppAnalytics> mAppAnalyticsProvider,Provider<ApiCache> apiCacheProvider) {
        return new SettingsFragment_MembersInjector(mEventBusProvider, mPrefProvider, mAppAnalyticsProvider, apiCacheProvider);
    }

    @Override
    public void injectMembers(SettingsFragment instance) {
        AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
        injectMPref(instance, mPrefProvider.get());
        injectMAppAnalytics(instance, mAppAnalyticsProvider.get());
        injectApiCache(instance, apiCacheProvider.get());
    }

    /**
     * Each static setter writes one field directly, so it can be used without an injector
     * instance; the fragment's fields have package access, which is why this class must share its
     * package.
     */
    public static void injectMPref(SettingsFragment instance, AppPref mPref) {
        instance.mPref = mPref;
    }

    public static void injectMAppAnalytics(SettingsFragment instance, AppAnalytics mAppAnalytics) {
        instance.mAppAnalytics = mAppAnalytics;
    }

    public static void injectApiCache(SettingsFragment instance, ApiCache apiCache) {
        instance.apiCache = apiCache;
    }
}
