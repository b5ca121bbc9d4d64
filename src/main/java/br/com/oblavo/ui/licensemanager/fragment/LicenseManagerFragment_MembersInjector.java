/*
 * Assigns the fragment's injected fields from four providers. The event bus goes through the
 * parent fragment's injector, and preferences, presenter and API cache are set directly. A
 * component obtains it through create and calls injectMembers per fragment, after which the
 * fragment may use those fields.
 */
package br.com.oblavo.ui.licensemanager.fragment;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LicenseManagerFragment_MembersInjector
    implements MembersInjector<LicenseManagerFragment> {
  /**
   * Holds providers rather than values, so each injectMembers call obtains instances according to
   * their scopes.
   */
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider;

  private final Provider<ApiCache> apiCacheProvider;

  public LicenseManagerFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider,
      Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider,
      Provider<ApiCache> apiCacheProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mPrefProvider = mPrefProvider;
    this.mLicenseManagerPresenterProvider = mLicenseManagerPresenterProvider;
    this.apiCacheProvider = apiCacheProvider;
  }

  public static MembersInjector<LicenseManagerFragment> create(
      Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider,
      Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider,
      Provider<ApiCache> apiCacheProvider) {
    return new LicenseManagerFragment_MembersInjector(
        mEventBusProvider, mPrefProvider, mLicenseManagerPresenterProvider, apiCacheProvider);
  }

  @Override
  public void injectMembers(LicenseManagerFragment instance) {
    // Sets the superclass field first, then this class's three fields, calling each provider's get
    // once per call.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectMPref(instance, mPrefProvider.get());
    injectMLicenseManagerPresenter(instance, mLicenseManagerPresenterProvider.get());
    injectApiCache(instance, apiCacheProvider.get());
  }

  /**
   * These static setters let a component inject a single field; they write the field directly,
   * which is why the fragment's injected fields cannot be private.
   */
  public static void injectMPref(LicenseManagerFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectMLicenseManagerPresenter(
      LicenseManagerFragment instance, LicenseManagerPresenter mLicenseManagerPresenter) {
    instance.mLicenseManagerPresenter = mLicenseManagerPresenter;
  }

  public static void injectApiCache(LicenseManagerFragment instance, ApiCache apiCache) {
    instance.apiCache = apiCache;
  }
}
