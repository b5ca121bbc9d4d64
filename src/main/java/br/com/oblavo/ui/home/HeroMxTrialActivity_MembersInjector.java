/*
 * Injects HeroMxTrialActivity with the four fields its base class AbstractActivity needs, then
 * with its own mAppPref. The constructor and create only store the providers. No dependency is
 * obtained until injectMembers runs, and that method fills the inherited fields first through
 * AbstractActivity_MembersInjector.
 */
package br.com.oblavo.ui.home;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HeroMxTrialActivity_MembersInjector implements MembersInjector<HeroMxTrialActivity> {
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AppPref> appPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  public HeroMxTrialActivity_MembersInjector(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> eventBusProvider, Provider<AppPref> appPrefProvider,
      Provider<NpsRules> npsRulesProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.eventBusProvider = eventBusProvider;
    this.appPrefProvider = appPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
  }

  public static MembersInjector<HeroMxTrialActivity> create(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> eventBusProvider, Provider<AppPref> appPrefProvider,
      Provider<NpsRules> npsRulesProvider) {
    return new HeroMxTrialActivity_MembersInjector(apiCacheProvider, eventBusProvider, appPrefProvider, npsRulesProvider);
  }

  @Override
  public void injectMembers(HeroMxTrialActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
    AbstractActivity_MembersInjector.injectMEventBus(instance, eventBusProvider.get());
    // appPrefProvider is read twice, here for the base class's field and again below for mAppPref.
    // The two fields hold the same object only if the provider returns the same instance on each
    // get().
    AbstractActivity_MembersInjector.injectMPref(instance, appPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    injectMAppPref(instance, appPrefProvider.get());
  }

  public static void injectMAppPref(HeroMxTrialActivity instance, AppPref mAppPref) {
    instance.mAppPref = mAppPref;
  }
}
