/*
 * Fills the injectable fields of a LoginFragment from eight providers. The providers are stored at
 * construction or through the static create factory, and nothing is obtained from them until
 * injectMembers runs. Each injectMembers call asks the providers for values and assigns them to
 * the matching fields through static one-field helpers, which other code can also call on their
 * own. The event bus is set first through the parent-class helper and then set again on
 * LoginFragment's own field. A fragment must be injected before it reads any of these fields,
 * which stay null until then.
 */
package br.com.oblavo.ui.onboarding.fragments;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
    /**
     * Each provider is kept for the injector's lifetime, and get() is called on every
     * injectMembers call. Whether two fragments share one instance therefore depends on how each
     * provider is scoped.
     */
    private final Provider<EventBus> mEventBusProvider;
    private final Provider<AppPref> mPrefProvider;
    private final Provider<FsGuard> fsGuardProvider;
    private final Provider<OnBoardingPresenter> mPresenterProvider;
    private final Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider;
    private final Provider<SubscriptionPresenter> mSubscriptionPresenterProvider;
    private final Provider<PackageInfoPresenter> mPackageInfoPresenterProvider;
    private final Provider<AppAnalytics> mAnalyticsProvider;

    /**
     * Only stores the providers and calls none of them, so building the injector creates no
     * dependencies.
     */
    public LoginFragment_MembersInjector(Provider<EventBus> mEventBusProvider, Provider<AppPref> mPrefProvider,
            Provider<FsGuard> fsGuardProvider, Provider<OnBoardingPresenter> mPresenterProvider, Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider, Provider<SubscriptionPresenter> mSubscriptionPresenterProvider, Provider<PackageInfoPresenter> mPackageInfoPresenterProvider, Provider<AppAnalytics> mAnalyticsProvider) {
        this.mEventBusProvider = mEventBusProvider;
        this.mPrefProvider = mPrefProvider;
        this.fsGuardProvider = fsGuardProvider;
        this.mPresenterProvider = mPresenterProvider;
        this.mLicenseManagerPresenterProvider = mLicenseManagerPresenterProvider;
        this.mSubscriptionPresenterProvider = mSubscriptionPresenterProvider;
        this.mPackageInfoPresenterProvider = mPackageInfoPresenterProvider;
        this.mAnalyticsProvider = mAnalyticsProvider;
    }

    /**
     * Static factory with the same parameter order as the constructor, returned as the
     * MembersInjector interface.
     */
    public static MembersInjector<LoginFragment> create(Provider<EventBus> mEventBusProvider,
            Provider<AppPref> mPrefProvider, Provider<FsGuard> fsGuardProvider, Provider<OnBoardingPresenter> mPresenterProvider, Provider<LicenseManagerPresenter> mLicenseManagerPresenterProvider, Provider<SubscriptionPresenter> mSubscriptionPresenterProvider, Provider<PackageInfoPresenter> mPackageInfoPresenterProvider, Provider<AppAnalytics> mAnalyticsProvider) {
        return new LoginFragment_MembersInjector(mEventBusProvider, mPrefProvider, fsGuardProvider, mPresenterProvider, mLicenseManagerPresenterProvider, mSubscriptionPresenterProvider, mPackageInfoPresenterProvider, mAnalyticsProvider);
    }

    @Override
    public void injectMembers(LoginFragment instance) {
        // The event-bus provider is queried here for the field declared on the parent class, and
        // queried a second time below for LoginFragment's own field. Each injection therefore
        // makes two get() calls on it.
        AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
        injectMPref(instance, mPrefProvider.get());
        injectFsGuard(instance, fsGuardProvider.get());
        injectMPresenter(instance, mPresenterProvider.get());
        injectMLicenseManagerPresenter(instance, mLicenseManagerPresenterProvider.get());
        injectMSubscriptionPresenter(instance, mSubscriptionPresenterProvider.get());
        injectMPackageInfoPresenter(instance, mPackageInfoPresenterProvider.get());
        injectMEventBus(instance, mEventBusProvider.get());
        injectMAnalytics(instance, mAnalyticsProvider.get());
    }

    /**
     * Each helper assigns straight to a package-visible field with no null check, so a null value
     * is stored as it is.
     */
    public static void injectMPref(LoginFragment instance, AppPref mPref) {
        instance.mPref = mPref;
    }

    public static void injectFsGuard(LoginFragment instance, FsGuard fsGuard) {
        instance.fsGuard = fsGuard;
    }

    public static void injectMPresenter(LoginFragment instance, OnBoardingPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }

    public static void injectMLicenseManagerPresenter(LoginFragment instance,
            LicenseManagerPresenter mLicenseManagerPresenter) {
        instance.mLicenseManagerPresenter = mLicenseManagerPresenter;
    }

    public static void injectMSubscriptionPresenter(LoginFragment instance,
            SubscriptionPresenter mSubscriptionPresenter) {
        instance.mSubscriptionPresenter = mSubscriptionPresenter;
    }

    public static void injectMPackageInfoPresenter(LoginFragment instance,
            PackageInfoPresenter mPackageInfoPresenter) {
        instance.mPackageInfoPresenter = mPackageInfoPresenter;
    }

    public static void injectMEventBus(LoginFragment instance, EventBus mEventBus) {
        instance.mEventBus = mEventBus;
    }

    public static void injectMAnalytics(LoginFragment instance, AppAnalytics mAnalytics) {
        instance.mAnalytics = mAnalytics;
    }
}
