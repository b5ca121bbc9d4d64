/*
 * Fills the injectable fields of LicenseManagerDetailFragment from Dagger providers. injectMembers
 * asks each provider for one value per call and passes the event bus through the parent fragment's
 * injector. It then assigns the presenter, preferences, analytics and cache fields in that order.
 * The static inject methods each set one field by writing the fragment's package-private fields
 * directly, so they must stay in the fragment's package.
 */
package br.com.oblavo.ui.licensemanager.fragment;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LicenseManagerDetailFragment_MembersInjector
    implements MembersInjector<LicenseManagerDetailFragment> {
  /**
   * Supplies the event bus field declared on the parent fragment type.
   */
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<LicenseManagerPresenter> mPresenterProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<AppAnalytics> appAnalyticsProvider;

  private final Provider<ApiCache> apiCacheProvider;

  /**
   * Holds providers rather than instances, so each injection takes whatever value the providers
   * hand out at that moment.
   */
  public LicenseManagerDetailFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<LicenseManagerPresenter> mPresenterProvider,
      Provider<AppPref> mPrefProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mPrefProvider = mPrefProvider;
    this.appAnalyticsProvider = appAnalyticsProvider;
    this.apiCacheProvider = apiCacheProvider;
  }

  public static MembersInjector<LicenseManagerDetailFragment> create(
      Provider<EventBus> mEventBusProvider,
      Provider<LicenseManagerPresenter> mPresenterProvider,
      Provider<AppPref> mPrefProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    return new LicenseManagerDetailFragment_MembersInjector(
        mEventBusProvider, mPresenterProvider, mPrefProvider, appAnalyticsProvider, apiCacheProvider);
  }

  @Override
  public void injectMembers(LicenseManagerDetailFragment instance) {
    // The parent's field is set first, through its own injector, before this class's own fields.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMPref(instance, mPrefProvider.get());
    injectAppAnalytics(instance, appAnalyticsProvider.get());
    injectApiCache(instance, apiCacheProvider.get());
  }

  public static void injectMPresenter(
      LicenseManagerDetailFragment instance, LicenseManagerPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMPref(LicenseManagerDetailFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectAppAnalytics(
      LicenseManagerDetailFragment instance, AppAnalytics appAnalytics) {
    instance.appAnalytics = appAnalytics;
  }

  public static void injectApiCache(LicenseManagerDetailFragment instance, ApiCache apiCache) {
    instance.apiCache = apiCache;
  }
}
