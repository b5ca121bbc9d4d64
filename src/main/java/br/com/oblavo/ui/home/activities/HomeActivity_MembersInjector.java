/*
 * Holds eight providers and, in injectMembers, writes nine fields of a HomeActivity. Four fields
 * are inherited from AbstractActivity and are set through that class's injector; the other five
 * are the activity's own presenters, guard, preference store and analytics. Each dependency is
 * fetched with get() at injection time and nothing is cached here, so every activity receives
 * whatever the providers return then.
 */
package br.com.oblavo.ui.home.activities;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.guard.FsGuard;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.DashboardPresenter;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AppPref> appPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  private final Provider<FsVpnPresenter> vpnPresenterProvider;

  private final Provider<FsGuard> fsGuardProvider;

  private final Provider<AppAnalytics> analyticsProvider;

  private final Provider<DashboardPresenter> dashboardPresenterProvider;

  /**
   * All eight provider types differ, so passing them in the wrong order fails to compile.
   */
  public HomeActivity_MembersInjector(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> eventBusProvider, Provider<AppPref> appPrefProvider,
      Provider<NpsRules> npsRulesProvider, Provider<FsVpnPresenter> vpnPresenterProvider,
      Provider<FsGuard> fsGuardProvider, Provider<AppAnalytics> analyticsProvider,
      Provider<DashboardPresenter> dashboardPresenterProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.eventBusProvider = eventBusProvider;
    this.appPrefProvider = appPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
    this.vpnPresenterProvider = vpnPresenterProvider;
    this.fsGuardProvider = fsGuardProvider;
    this.analyticsProvider = analyticsProvider;
    this.dashboardPresenterProvider = dashboardPresenterProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> eventBusProvider, Provider<AppPref> appPrefProvider,
      Provider<NpsRules> npsRulesProvider, Provider<FsVpnPresenter> vpnPresenterProvider,
      Provider<FsGuard> fsGuardProvider, Provider<AppAnalytics> analyticsProvider,
      Provider<DashboardPresenter> dashboardPresenterProvider) {
    return new HomeActivity_MembersInjector(apiCacheProvider, eventBusProvider, appPrefProvider, npsRulesProvider, vpnPresenterProvider, fsGuardProvider, analyticsProvider, dashboardPresenterProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Inherited fields are set first and HomeActivity's own fields after, with a new get() on the
    // matching provider for each line.
    AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
    AbstractActivity_MembersInjector.injectMEventBus(instance, eventBusProvider.get());
    AbstractActivity_MembersInjector.injectMPref(instance, appPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    injectVpnPresenter(instance, vpnPresenterProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
    // This is the second read of appPrefProvider, after the one for the base class's mPref field.
    // Both fields hold one object only if the provider returns the same instance on every get().
    injectMAppPref(instance, appPrefProvider.get());
    injectMAnalytics(instance, analyticsProvider.get());
    injectMDashboardPresenterPresenter(instance, dashboardPresenterProvider.get());
  }

  /**
   * Each static setter assigns a single field without checking for null, so passing null leaves
   * that field null on the activity.
   */
  public static void injectVpnPresenter(HomeActivity instance, FsVpnPresenter vpnPresenter) {
    instance.vpnPresenter = vpnPresenter;
  }

  public static void injectFsGuard(HomeActivity instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectMAppPref(HomeActivity instance, AppPref mAppPref) {
    instance.mAppPref = mAppPref;
  }

  public static void injectMAnalytics(HomeActivity instance, AppAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  public static void injectMDashboardPresenterPresenter(HomeActivity instance,
      DashboardPresenter mDashboardPresenterPresenter) {
    instance.mDashboardPresenterPresenter = mDashboardPresenterPresenter;
  }
}
