/*
 * Injects AppPrivacyActivity's fields for Dagger: first the four fields declared on
 * AbstractActivity, through that class's static injectors, then the activity's own analytics
 * field. Each provider is kept from construction and asked for a value once per injectMembers
 * call. Whether instances are shared across activities therefore depends on each provider's
 * scoping.
 */
package br.com.oblavo.ui.apprivacy.activities;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AppPrivacyActivity_MembersInjector implements MembersInjector<AppPrivacyActivity> {
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  private final Provider<AppAnalytics> mAnalyticsProvider;

  public AppPrivacyActivity_MembersInjector(
      Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider,
      Provider<NpsRules> npsRulesProvider,
      Provider<AppAnalytics> mAnalyticsProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mPrefProvider = mPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
  }

  /**
   * Factory taking the providers in the same order as the constructor.
   */
  public static MembersInjector<AppPrivacyActivity> create(
      Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider,
      Provider<NpsRules> npsRulesProvider,
      Provider<AppAnalytics> mAnalyticsProvider) {
    return new AppPrivacyActivity_MembersInjector(apiCacheProvider, mEventBusProvider, mPrefProvider, npsRulesProvider, mAnalyticsProvider);
  }

  /**
   * Base-class fields are filled first, then mAnalytics, which AppPrivacyActivity.onCreate reads
   * right after calling inject.
   */
  @Override
  public void injectMembers(AppPrivacyActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
    AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    AbstractActivity_MembersInjector.injectMPref(instance, mPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    injectMAnalytics(instance, mAnalyticsProvider.get());
  }

  /**
   * Assigns the field directly, so mAnalytics must stay non-private in AppPrivacyActivity.
   */
  public static void injectMAnalytics(AppPrivacyActivity instance, AppAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }
}
