/*
 * Dagger members injector for AbstractPermissionActivity. The class declares no injected fields of
 * its own, so injectMembers only fills the four fields it inherits from AbstractActivity: the API
 * cache, event bus, preferences and NPS rules. It does this by calling
 * AbstractActivity_MembersInjector's static setters. Each provider is held for the injector's
 * lifetime, and its get is called once per injection.
 */
package br.com.oblavo.ui;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.pref.AppPref;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AbstractPermissionActivity_MembersInjector implements MembersInjector<AbstractPermissionActivity> {
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  public AbstractPermissionActivity_MembersInjector(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider, Provider<AppPref> mPrefProvider,
      Provider<NpsRules> npsRulesProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mPrefProvider = mPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
  }

  public static MembersInjector<AbstractPermissionActivity> create(
      Provider<ApiCache> apiCacheProvider, Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider, Provider<NpsRules> npsRulesProvider) {
    return new AbstractPermissionActivity_MembersInjector(
        apiCacheProvider, mEventBusProvider, mPrefProvider, npsRulesProvider);
  }

  @Override
  public void injectMembers(AbstractPermissionActivity instance) {
    // The order is the API cache, the bus, the preferences and then the NPS rules; every field is
    // set before injectMembers returns.
    AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
    AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    AbstractActivity_MembersInjector.injectMPref(instance, mPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
  }
}
