/*
 * Fills the injected fields of LicenseManagerShareFragment from three providers. injectMembers
 * sets the event bus first through the base fragment's injector, then sets the presenter and the
 * preference, calling get() on each provider once per injection. Each static inject method writes
 * a single field directly, so a field can also be set on its own.
 */
package br.com.oblavo.ui.licensemanager.fragment;

import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LicenseManagerShareFragment_MembersInjector
    implements MembersInjector<LicenseManagerShareFragment> {
  /**
   * Providers are stored instead of values, so each object is drawn when injectMembers runs rather
   * than when this injector is built.
   */
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider;

  private final Provider<AppPref> mPrefProvider;

  public LicenseManagerShareFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider,
      Provider<AppPref> mPrefProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mLicenseManagerPresenterProvider = mLicenseManagerPresenterProvider;
    this.mPrefProvider = mPrefProvider;
  }

  public static MembersInjector<LicenseManagerShareFragment> create(
      Provider<EventBus> mEventBusProvider,
      Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider,
      Provider<AppPref> mPrefProvider) {
    return new LicenseManagerShareFragment_MembersInjector(
        mEventBusProvider, mLicenseManagerPresenterProvider, mPrefProvider);
  }

  @Override
  public void injectMembers(LicenseManagerShareFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectMLicenseManagerPresenter(instance, mLicenseManagerPresenterProvider.get());
    injectMPref(instance, mPrefProvider.get());
  }

  public static void injectMLicenseManagerPresenter(
      LicenseManagerShareFragment instance,
      LicenseManagerPresenter mLicenseManagerPresenter) {
    // Assigns the field directly, so the fragment's injected fields have to be visible from this
    // package.
    instance.mLicenseManagerPresenter = mLicenseManagerPresenter;
  }

  public static void injectMPref(
      LicenseManagerShareFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }
}
