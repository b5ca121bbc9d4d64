/*
 * Fills the fragment's four injected fields from the providers passed to its constructor. The
 * event bus field belongs to the base fragment, so it is set through that class's injector, and
 * the presenter, prefs and analytics fields are set directly. Each injectMembers call runs get on
 * every provider once, so whether the fragment shares instances depends on how each provider is
 * scoped.
 */
package br.com.oblavo.ui.cloudstorage.fragments;

import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CloudStorageFragment_MembersInjector implements MembersInjector<CloudStorageFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<CloudStoragePresenter> mPresenterProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<AppAnalytics> mAnalyticsProvider;

  public CloudStorageFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<CloudStoragePresenter> mPresenterProvider,
      Provider<AppPref> mPrefProvider,
      Provider<AppAnalytics> mAnalyticsProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mPrefProvider = mPrefProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
  }

  public static MembersInjector<CloudStorageFragment> create(
      Provider<EventBus> mEventBusProvider,
      Provider<CloudStoragePresenter> mPresenterProvider,
      Provider<AppPref> mPrefProvider,
      Provider<AppAnalytics> mAnalyticsProvider) {
    return new CloudStorageFragment_MembersInjector(
        mEventBusProvider, mPresenterProvider, mPrefProvider, mAnalyticsProvider);
  }

  @Override
  public void injectMembers(CloudStorageFragment instance) {
    // The base fragment's field is filled first, then the three fields this fragment declares.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMPref(instance, mPrefProvider.get());
    injectMAnalytics(instance, mAnalyticsProvider.get());
  }

  /**
   * These static setters write the package-private fields directly, which is possible only because
   * this class sits in the same package as the fragment.
   */
  public static void injectMPresenter(
      CloudStorageFragment instance, CloudStoragePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMPref(CloudStorageFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectMAnalytics(
      CloudStorageFragment instance, AppAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }
}
