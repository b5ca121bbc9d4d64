/*
 * Dagger members injector for VisionOfProtectionFragment. It holds one Provider for each injected
 * field. injectMembers takes a value from each provider and assigns it, starting with the EventBus
 * field of the base fragment through that class's own injector, then the five fields declared in
 * the fragment. The static inject methods write the fields directly, so those fields cannot be
 * private.
 */
package br.com.oblavo.ui.home.fragments;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.guard.FsGuard;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class VisionOfProtectionFragment_MembersInjector
    implements MembersInjector<VisionOfProtectionFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<PackageInfoPresenter> mPackageInfoPresenterProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<FsGuard> fsGuardProvider;

  private final Provider<ApiCache> apiCacheProvider;

  private final Provider<FsVpnPresenter> vpnPresenterProvider;

  /**
   * The constructor only stores the providers; no values are fetched until injectMembers runs.
   */
  public VisionOfProtectionFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<PackageInfoPresenter> mPackageInfoPresenterProvider,
      Provider<AppPref> mPrefProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<ApiCache> apiCacheProvider,
      Provider<FsVpnPresenter> vpnPresenterProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mPackageInfoPresenterProvider = mPackageInfoPresenterProvider;
    this.mPrefProvider = mPrefProvider;
    this.fsGuardProvider = fsGuardProvider;
    this.apiCacheProvider = apiCacheProvider;
    this.vpnPresenterProvider = vpnPresenterProvider;
  }

  /**
   * A static factory that does the same as the constructor.
   */
  public static MembersInjector<VisionOfProtectionFragment> create(
      Provider<EventBus> mEventBusProvider,
      Provider<PackageInfoPresenter> mPackageInfoPresenterProvider,
      Provider<AppPref> mPrefProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<ApiCache> apiCacheProvider,
      Provider<FsVpnPresenter> vpnPresenterProvider) {
    return new VisionOfProtectionFragment_MembersInjector(
        mEventBusProvider,
        mPackageInfoPresenterProvider,
        mPrefProvider,
        fsGuardProvider,
        apiCacheProvider,
        vpnPresenterProvider);
  }

  @Override
  public void injectMembers(VisionOfProtectionFragment instance) {
    // The base class field is injected first, then the subclass fields in declaration order. Each
    // call to get() asks its provider again, so whether the fragment shares an instance depends on
    // how the component scopes that binding.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectMPackageInfoPresenter(instance, mPackageInfoPresenterProvider.get());
    injectMPref(instance, mPrefProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
    injectApiCache(instance, apiCacheProvider.get());
    injectVpnPresenter(instance, vpnPresenterProvider.get());
  }

  /**
   * The static setters can be called without an injector instance, and they overwrite the field
   * with whatever value they are given.
   */
  public static void injectMPackageInfoPresenter(
      VisionOfProtectionFragment instance, PackageInfoPresenter mPackageInfoPresenter) {
    instance.mPackageInfoPresenter = mPackageInfoPresenter;
  }

  public static void injectMPref(VisionOfProtectionFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectFsGuard(VisionOfProtectionFragment instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectApiCache(VisionOfProtectionFragment instance, ApiCache apiCache) {
    instance.apiCache = apiCache;
  }

  public static void injectVpnPresenter(
      VisionOfProtectionFragment instance, FsVpnPresenter vpnPresenter) {
    instance.vpnPresenter = vpnPresenter;
  }
}
