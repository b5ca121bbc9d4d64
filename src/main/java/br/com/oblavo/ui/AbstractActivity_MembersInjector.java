/*
 * Fills AbstractActivity's four injectable fields using the dagger library's MembersInjector
 * contract. injectMembers takes one instance from each provider and assigns it through static
 * setters, which other injectors can also call directly. It sits in the same package because
 * mEventBus, mPref and npsRules are package-private.
 */
package br.com.oblavo.ui;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.pref.AppPref;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AbstractActivity_MembersInjector implements MembersInjector<AbstractActivity> {
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  public AbstractActivity_MembersInjector(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider, Provider<AppPref> mPrefProvider,
      Provider<NpsRules> npsRulesProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mPrefProvider = mPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
  }

  /**
   * Static factory, equivalent to the constructor.
   */
  public static MembersInjector<AbstractActivity> create(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider, Provider<AppPref> mPrefProvider,
      Provider<NpsRules> npsRulesProvider) {
    return new AbstractActivity_MembersInjector(apiCacheProvider, mEventBusProvider, mPrefProvider,
        npsRulesProvider);
  }

  @Override
  public void injectMembers(AbstractActivity instance) {
    // Each Provider.get may return a shared or a fresh instance, depending on how that type is
    // bound.
    injectApiCache(instance, apiCacheProvider.get());
    injectMEventBus(instance, mEventBusProvider.get());
    injectMPref(instance, mPrefProvider.get());
    injectNpsRules(instance, npsRulesProvider.get());
  }

  public static void injectApiCache(AbstractActivity instance, ApiCache apiCache) {
    instance.apiCache = apiCache;
  }

  public static void injectMEventBus(AbstractActivity instance, EventBus mEventBus) {
    instance.mEventBus = mEventBus;
  }

  public static void injectMPref(AbstractActivity instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectNpsRules(AbstractActivity instance, NpsRules npsRules) {
    instance.npsRules = npsRules;
  }
}
