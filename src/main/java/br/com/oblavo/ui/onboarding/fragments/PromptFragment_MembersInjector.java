/*
 * Fills PromptFragment's injected fields from four providers. injectMembers first sets the event
 * bus through AbstractFragment's injector and then sets preferences, analytics and the API cache
 * through the static setters, calling get() on each provider every time it runs. create builds the
 * same injector as the constructor.
 */
package br.com.oblavo.ui.onboarding.fragments;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PromptFragment_MembersInjector implements MembersInjector<PromptFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<AppAnalytics> appAnalyticsProvider;

  private final Provider<ApiCache> apiCacheProvider;

  public PromptFragment_MembersInjector(Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider, Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mPrefProvider = mPrefProvider;
    this.appAnalyticsProvider = appAnalyticsProvider;
    this.apiCacheProvider = apiCacheProvider;
  }

  public static MembersInjector<PromptFragment> create(Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider, Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    return new PromptFragment_MembersInjector(mEventBusProvider, mPrefProvider, appAnalyticsProvider, apiCacheProvider);
  }

  @Override
  public void injectMembers(PromptFragment instance) {
    // The base class field is filled through its own injector, since PromptFragment's injector
    // only sets the fields declared on PromptFragment.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectMPref(instance, mPrefProvider.get());
    injectAppAnalytics(instance, appAnalyticsProvider.get());
    injectApiCache(instance, apiCacheProvider.get());
  }

  /**
   * The static setters assign a single field directly, letting injectMembers or other callers set
   * each dependency on its own.
   */
  public static void injectMPref(PromptFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectAppAnalytics(PromptFragment instance, AppAnalytics appAnalytics) {
    instance.appAnalytics = appAnalytics;
  }

  public static void injectApiCache(PromptFragment instance, ApiCache apiCache) {
    instance.apiCache = apiCache;
  }
}
