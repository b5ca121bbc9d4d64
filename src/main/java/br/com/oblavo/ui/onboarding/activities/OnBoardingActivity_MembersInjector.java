/*
 * Fills an OnBoardingActivity's injected fields from eight providers held since construction.
 * injectMembers calls each provider's get() at that moment, first setting the four fields
 * inherited from the base activity through AbstractActivity_MembersInjector and then the five
 * fields of OnBoardingActivity itself through the static inject methods below. The preference
 * provider is read twice, once for the inherited preference field and once for mAppPref, so
 * whether both hold one instance depends on that provider's scope. The static methods assign the
 * fields directly, so those fields must stay visible to this package.
 */
package br.com.oblavo.ui.onboarding.activities;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class OnBoardingActivity_MembersInjector
    implements MembersInjector<OnBoardingActivity> {
  /**
   * Each field holds a provider rather than a value, so nothing is built until injectMembers runs,
   * and the same provider is reused for every activity this injector fills.
   */
  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> appPrefProvider;

  private final Provider<NpsRules> npsRulesProvider;

  private final Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider;

  private final Provider<PackageInfoPresenter> mPackageInfoPresenterProvider;

  private final Provider<OnBoardingPresenter> mOnBoardingPresenterProvider;

  private final Provider<AppAnalytics> appAnalyticsProvider;

  /**
   * Only stores the providers and calls none of them, so a provider that fails shows up later,
   * inside injectMembers.
   */
  public OnBoardingActivity_MembersInjector(
      Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<NpsRules> npsRulesProvider,
      Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider,
      Provider<PackageInfoPresenter> mPackageInfoPresenterProvider,
      Provider<OnBoardingPresenter> mOnBoardingPresenterProvider,
      Provider<AppAnalytics> appAnalyticsProvider) {
    this.apiCacheProvider = apiCacheProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.appPrefProvider = appPrefProvider;
    this.npsRulesProvider = npsRulesProvider;
    this.mLicenseManagerPresenterProvider = mLicenseManagerPresenterProvider;
    this.mPackageInfoPresenterProvider = mPackageInfoPresenterProvider;
    this.mOnBoardingPresenterProvider = mOnBoardingPresenterProvider;
    this.appAnalyticsProvider = appAnalyticsProvider;
  }

  /**
   * Static entry point that forwards its arguments unchanged, in the same order, to the
   * constructor.
   */
  public static MembersInjector<OnBoardingActivity> create(
      Provider<ApiCache> apiCacheProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<NpsRules> npsRulesProvider,
      Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider,
      Provider<PackageInfoPresenter> mPackageInfoPresenterProvider,
      Provider<OnBoardingPresenter> mOnBoardingPresenterProvider,
      Provider<AppAnalytics> appAnalyticsProvider) {
    return new OnBoardingActivity_MembersInjector(
        apiCacheProvider,
        mEventBusProvider,
        appPrefProvider,
        npsRulesProvider,
        mLicenseManagerPresenterProvider,
        mPackageInfoPresenterProvider,
        mOnBoardingPresenterProvider,
        appAnalyticsProvider);
  }

  @Override
  public void injectMembers(OnBoardingActivity instance) {
    // Inherited fields are set before the activity's own fields, in the order the providers are
    // listed.
    AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
    AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    AbstractActivity_MembersInjector.injectMPref(instance, appPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    // Second get() on the same provider used for the inherited preference field; a scoped provider
    // returns the same object here, an unscoped one a new one.
    injectMAppPref(instance, appPrefProvider.get());
    injectMLicenseManagerPresenter(instance, mLicenseManagerPresenterProvider.get());
    injectMPackageInfoPresenter(instance, mPackageInfoPresenterProvider.get());
    injectMOnBoardingPresenter(instance, mOnBoardingPresenterProvider.get());
    injectAppAnalytics(instance, appAnalyticsProvider.get());
  }

  /**
   * Each static setter writes one field with no check, so a null argument leaves that field null;
   * these setters can also be called on their own, outside injectMembers.
   */
  public static void injectMAppPref(OnBoardingActivity instance, AppPref mAppPref) {
    instance.mAppPref = mAppPref;
  }

  public static void injectMLicenseManagerPresenter(
      OnBoardingActivity instance, LicenseManagerPresenter mLicenseManagerPresenter) {
    instance.mLicenseManagerPresenter = mLicenseManagerPresenter;
  }

  public static void injectMPackageInfoPresenter(
      OnBoardingActivity instance, PackageInfoPresenter mPackageInfoPresenter) {
    instance.mPackageInfoPresenter = mPackageInfoPresenter;
  }

  public static void injectMOnBoardingPresenter(
      OnBoardingActivity instance, OnBoardingPresenter mOnBoardingPresenter) {
    instance.mOnBoardingPresenter = mOnBoardingPresenter;
  }

  public static void injectAppAnalytics(OnBoardingActivity instance, AppAnalytics appAnalytics) {
    instance.appAnalytics = appAnalytics;
  }
}
