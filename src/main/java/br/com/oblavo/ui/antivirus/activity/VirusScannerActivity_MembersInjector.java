/*
 * Fills a VirusScannerActivity's injected fields from five providers. injectMembers first sets the
 * base-activity fields through AbstractActivity_MembersInjector, then sets this activity's fsGuard
 * and appPref. appPrefProvider feeds both the base preference field and appPref, and get is called
 * once for each, so the two share an object only if the provider returns the same one. The static
 * inject methods set a single field for callers that already hold a value.
 */
package br.com.oblavo.ui.antivirus.activity;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.guard.FsGuard;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class VirusScannerActivity_MembersInjector implements MembersInjector<VirusScannerActivity> {
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> appPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  private final Provider<FsGuard> fsGuardProvider;

  public VirusScannerActivity_MembersInjector(
      Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<NpsRules> npsRulesProvider,
      Provider<FsGuard> fsGuardProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.appPrefProvider = appPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
    this.fsGuardProvider = fsGuardProvider;
  }

  /**
   * Factory that only forwards the providers to the constructor.
   */
  public static MembersInjector<VirusScannerActivity> create(
      Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<NpsRules> npsRulesProvider,
      Provider<FsGuard> fsGuardProvider) {
      return new VirusScannerActivity_MembersInjector(
          apiCacheProvider, mEventBusProvider, appPrefProvider, npsRulesProvider, fsGuardProvider);
  }

  @Override
  public void injectMembers(VirusScannerActivity instance) {
    // Base-class fields are set first, then the subclass fields; each value comes from a separate
    // get call on its provider.
    AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
    AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    AbstractActivity_MembersInjector.injectMPref(instance, appPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    // Assigned directly, which needs the activity's fields to be non-private and this class to be
    // in the same package.
    instance.fsGuard = fsGuardProvider.get();
    instance.appPref = appPrefProvider.get();
  }

  public static void injectFsGuard(VirusScannerActivity instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectAppPref(VirusScannerActivity instance, AppPref appPref) {
    instance.appPref = appPref;
  }
}
