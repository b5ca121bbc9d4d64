/*
 * Injects a SafeBrowsingActivity using Dagger. The constructor keeps one provider per injected
 * field, and injectMembers pulls a value from each and assigns it. Four values go to
 * AbstractActivity fields through that class's injector. The FsGuard goes to the activity's own
 * field through the public static injectFsGuard, which needs no instance of this class.
 */
package br.com.oblavo.ui.safebrowsing;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.guard.FsGuard;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SafeBrowsingActivity_MembersInjector implements MembersInjector<SafeBrowsingActivity> {
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  private final Provider<FsGuard> fsGuardProvider;

  public SafeBrowsingActivity_MembersInjector(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider, Provider<AppPref> mPrefProvider, Provider<NpsRules> npsRulesProvider,
      Provider<FsGuard> fsGuardProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mPrefProvider = mPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
    this.fsGuardProvider = fsGuardProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<SafeBrowsingActivity> create(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider, Provider<AppPref> mPrefProvider, Provider<NpsRules> npsRulesProvider,
      Provider<FsGuard> fsGuardProvider) {
    return new SafeBrowsingActivity_MembersInjector(apiCacheProvider, mEventBusProvider, mPrefProvider, npsRulesProvider,
        fsGuardProvider);
  }

  @Override
  public void injectMembers(SafeBrowsingActivity instance) {
    // Base class fields are filled first, then fsGuard, so all are set before onCreate goes on and
    // before onResume reads fsGuard.
    AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
    AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    AbstractActivity_MembersInjector.injectMPref(instance, mPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
  }

  /**
   * Writes the package-visible field directly, so this class must share the activity's package.
   */
  public static void injectFsGuard(SafeBrowsingActivity instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }
}
