/*
 * Fills the injectable fields of a HomeFragment from nine providers held since construction.
 * injectMembers first sets the event bus declared by AbstractFragment through that class's
 * injector. It then assigns the fragment's own event bus, guard, preferences, analytics and five
 * presenters through the static inject methods, which also work alone on any instance. The same
 * event-bus provider feeds both the inherited field and HomeFragment's own mEvent.
 */
package br.com.oblavo.ui.home.fragments;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.mvp.presenter.DashboardPresenter;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * This provider is shared by two fields, so injectMembers calls get on it twice. Both fields
   * hold one object only when the provider returns the same instance each time.
   */
  private final Provider<EventBus> mEventAndMEventBusProvider;

  private final Provider<FsGuard> fsGuardProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<AppAnalytics> mAnalyticsProvider;

  private final Provider<PackageInfoPresenter> mPackageInfoPresenterProvider;

  private final Provider<CloudStoragePresenter> mCloudStoragePresenterProvider;

  private final Provider<SubscriptionPresenter> mSubscriptionPresenterProvider;

  private final Provider<OnBoardingPresenter> mOnBoardingPresenterProvider;

  private final Provider<DashboardPresenter> mDashboardPresenterPresenterProvider;

  /**
   * Providers are stored, not resolved. No dependency is obtained until injectMembers runs, and
   * each injection calls get again.
   */
  public HomeFragment_MembersInjector(
      Provider<EventBus> mEventAndMEventBusProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<AppPref> mPrefProvider,
      Provider<AppAnalytics> mAnalyticsProvider,
      Provider<PackageInfoPresenter> mPackageInfoPresenterProvider,
      Provider<CloudStoragePresenter> mCloudStoragePresenterProvider,
      Provider<SubscriptionPresenter> mSubscriptionPresenterProvider,
      Provider<OnBoardingPresenter> mOnBoardingPresenterProvider,
      Provider<DashboardPresenter> mDashboardPresenterPresenterProvider) {
    this.mEventAndMEventBusProvider = mEventAndMEventBusProvider;
    this.fsGuardProvider = fsGuardProvider;
    this.mPrefProvider = mPrefProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mPackageInfoPresenterProvider = mPackageInfoPresenterProvider;
    this.mCloudStoragePresenterProvider = mCloudStoragePresenterProvider;
    this.mSubscriptionPresenterProvider = mSubscriptionPresenterProvider;
    this.mOnBoardingPresenterProvider = mOnBoardingPresenterProvider;
    this.mDashboardPresenterPresenterProvider = mDashboardPresenterPresenterProvider;
  }

  /**
   * A static factory that forwards its arguments unchanged to the constructor, in the same order.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<EventBus> mEventAndMEventBusProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<AppPref> mPrefProvider,
      Provider<AppAnalytics> mAnalyticsProvider,
      Provider<PackageInfoPresenter> mPackageInfoPresenterProvider,
      Provider<CloudStoragePresenter> mCloudStoragePresenterProvider,
      Provider<SubscriptionPresenter> mSubscriptionPresenterProvider,
      Provider<OnBoardingPresenter> mOnBoardingPresenterProvider,
      Provider<DashboardPresenter> mDashboardPresenterPresenterProvider) {
    return new HomeFragment_MembersInjector(
        mEventAndMEventBusProvider,
        fsGuardProvider,
        mPrefProvider,
        mAnalyticsProvider,
        mPackageInfoPresenterProvider,
        mCloudStoragePresenterProvider,
        mSubscriptionPresenterProvider,
        mOnBoardingPresenterProvider,
        mDashboardPresenterPresenterProvider);
  }

  /**
   * Each field gets its own get call, so a provider that is not scoped supplies a new object for
   * every injected fragment. The superclass field is set first and the HomeFragment fields after
   * it. If a provider throws, the fields set before it stay set and the later ones are left
   * untouched.
   */
  @Override
  public void injectMembers(HomeFragment instance) {
    // The inherited mEventBus field is assigned through AbstractFragment's own injector rather
    // than by a method in this class.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventAndMEventBusProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
    injectMPref(instance, mPrefProvider.get());
    injectMEvent(instance, mEventAndMEventBusProvider.get());
    injectMAnalytics(instance, mAnalyticsProvider.get());
    injectMPackageInfoPresenter(instance, mPackageInfoPresenterProvider.get());
    injectMCloudStoragePresenter(instance, mCloudStoragePresenterProvider.get());
    injectMSubscriptionPresenter(instance, mSubscriptionPresenterProvider.get());
    injectMOnBoardingPresenter(instance, mOnBoardingPresenterProvider.get());
    injectMDashboardPresenterPresenter(instance, mDashboardPresenterPresenterProvider.get());
  }

  /**
   * Each static inject method writes straight into the field, so those fields must be visible to
   * this package. Passing null simply stores null.
   */
  public static void injectFsGuard(HomeFragment instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectMPref(HomeFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  /**
   * Independent of the inherited mEventBus; calling only this method leaves that field untouched.
   */
  public static void injectMEvent(HomeFragment instance, EventBus mEvent) {
    instance.mEvent = mEvent;
  }

  public static void injectMAnalytics(HomeFragment instance, AppAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  public static void injectMPackageInfoPresenter(HomeFragment instance,
      PackageInfoPresenter mPackageInfoPresenter) {
    instance.mPackageInfoPresenter = mPackageInfoPresenter;
  }

  public static void injectMCloudStoragePresenter(HomeFragment instance,
      CloudStoragePresenter mCloudStoragePresenter) {
    instance.mCloudStoragePresenter = mCloudStoragePresenter;
  }

  public static void injectMSubscriptionPresenter(HomeFragment instance,
      SubscriptionPresenter mSubscriptionPresenter) {
    instance.mSubscriptionPresenter = mSubscriptionPresenter;
  }

  public static void injectMOnBoardingPresenter(HomeFragment instance,
      OnBoardingPresenter mOnBoardingPresenter) {
    instance.mOnBoardingPresenter = mOnBoardingPresenter;
  }

  public static void injectMDashboardPresenterPresenter(HomeFragment instance,
      DashboardPresenter mDashboardPresenterPresenter) {
    instance.mDashboardPresenterPresenter = mDashboardPresenterPresenter;
  }
}
