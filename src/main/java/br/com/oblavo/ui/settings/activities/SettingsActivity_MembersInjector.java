/*
 * Sets SettingsActivity's injected fields from Dagger providers. The constructor stores ten
 * providers and resolves nothing. injectMembers then calls get() on them in a fixed order: first
 * the fields declared on AbstractActivity through that class's injector, then the activity's own
 * fields through static setters. The AppPref provider feeds both the base preference field and
 * mAppPref, and the NpsRules provider feeds two fields. Each get() may return a new instance
 * unless the binding is scoped.
 */
package br.com.oblavo.ui.settings.activities;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.guard.FsGuard;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.SignOutPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import com.fs.inapp.features.iap.provider.IapProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> mEventBusProvider;

  /**
   * A single provider feeds two fields, the base class's mPref and the activity's mAppPref.
   */
  private final Provider<AppPref> mAppPrefAndMPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  private final Provider<SignOutPresenter> mPresenterProvider;

  private final Provider<AppAnalytics> mAppAnalyticsProvider;

  private final Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider;

  private final Provider<FsGuard> fsGuardProvider;

  private final Provider<IapProvider> iapProvider;

  private final Provider<FsVpnPresenter> fsVpnPresenterProvider;

  /**
   * Only providers are stored here; no dependency is created until injectMembers calls get().
   */
  public SettingsActivity_MembersInjector(Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider, Provider<AppPref> mAppPrefAndMPrefProvider,
      Provider<NpsRules> npsRulesProvider, Provider<SignOutPresenter> mPresenterProvider,
      Provider<AppAnalytics> mAppAnalyticsProvider,
      Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider,
      Provider<FsGuard> fsGuardProvider, Provider<IapProvider> iapProvider,
      Provider<FsVpnPresenter> fsVpnPresenterProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mAppPrefAndMPrefProvider = mAppPrefAndMPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mAppAnalyticsProvider = mAppAnalyticsProvider;
    this.mLicenseManagerPresenterProvider = mLicenseManagerPresenterProvider;
    this.fsGuardProvider = fsGuardProvider;
    this.iapProvider = iapProvider;
    this.fsVpnPresenterProvider = fsVpnPresenterProvider;
  }

  /**
   * Arguments must follow the same order as the constructor, because every provider is passed
   * through by position.
   */
  public static MembersInjector<SettingsActivity> create(
      Provider<ApiCache> apiCacheProvider, Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mAppPrefAndMPrefProvider, Provider<NpsRules> npsRulesProvider,
      Provider<SignOutPresenter> mPresenterProvider, Provider<AppAnalytics> mAppAnalyticsProvider,
      Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider,
      Provider<FsGuard> fsGuardProvider, Provider<IapProvider> iapProvider,
      Provider<FsVpnPresenter> fsVpnPresenterProvider) {
    return new SettingsActivity_MembersInjector(apiCacheProvider, mEventBusProvider, 
        mAppPrefAndMPrefProvider, npsRulesProvider, mPresenterProvider, mAppAnalyticsProvider, 
        mLicenseManagerPresenterProvider, fsGuardProvider, iapProvider, fsVpnPresenterProvider);
  }

  /**
   * Base-class fields are set before subclass fields, so nothing the activity declares can be read
   * before its parent's dependencies are in place.
   */
  @Override
  public void injectMembers(SettingsActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
    AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    // The first of two get() calls on the shared AppPref provider; the second comes at 483.
    AbstractActivity_MembersInjector.injectMPref(instance, mAppPrefAndMPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMAppPref(instance, mAppPrefAndMPrefProvider.get());
    injectMAppAnalytics(instance, mAppAnalyticsProvider.get());
    injectMLicenseManagerPresenter(instance, mLicenseManagerPresenterProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
    injectIapProvider(instance, iapProvider.get());
    // A second get() on the NpsRules provider fills the activity's own npsRules field, separately
    // from the base-class injection at 481.
    injectNpsRules(instance, npsRulesProvider.get());
    injectFsVpnPresenter(instance, fsVpnPresenterProvider.get());
  }

  /**
   * These setters write fields directly, so the activity's injected fields must stay non-private
   * and in this package for this code to compile.
   */
  public static void injectMPresenter(SettingsActivity instance, SignOutPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMAppPref(SettingsActivity instance, AppPref mAppPref) {
    instance.mAppPref = mAppPref;
  }

  public static void injectMAppAnalytics(SettingsActivity instance, AppAnalytics mAppAnalytics) {
    instance.mAppAnalytics = mAppAnalytics;
  }

  public static void injectMLicenseManagerPresenter(SettingsActivity instance,
      LicenseManagerPresenter mLicenseManagerPresenter) {
    instance.mLicenseManagerPresenter = mLicenseManagerPresenter;
  }

  public static void injectFsGuard(SettingsActivity instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectIapProvider(SettingsActivity instance, IapProvider iapProvider) {
    instance.iapProvider = iapProvider;
  }

  public static void injectNpsRules(SettingsActivity instance, NpsRules npsRules) {
    instance.npsRules = npsRules;
  }

  public static void injectFsVpnPresenter(SettingsActivity instance,
      FsVpnPresenter fsVpnPresenter) {
    instance.fsVpnPresenter = fsVpnPresenter;
  }
}
