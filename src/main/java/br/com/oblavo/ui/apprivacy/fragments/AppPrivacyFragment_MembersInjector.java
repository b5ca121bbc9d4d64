/*
 * Fills the injectable fields of an AppPrivacyFragment from four Dagger providers. The
 * constructor, or the create factory, stores the providers. Each injectMembers call then asks
 * every provider for a value and passes it to a static setter that writes one field. The event bus
 * goes through AbstractFragment_MembersInjector's setter, while the other three fields are
 * assigned here directly.
 */
package br.com.oblavo.ui.apprivacy.fragments;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AppPrivacyFragment_MembersInjector
    implements MembersInjector<AppPrivacyFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<PackageInfoLoader> mPackageInfoLoaderProvider;

  private final Provider<FsGuard> fsGuardProvider;

  private final Provider<AppPref> appPrefProvider;

  public AppPrivacyFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<PackageInfoLoader> mPackageInfoLoaderProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<AppPref> appPrefProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mPackageInfoLoaderProvider = mPackageInfoLoaderProvider;
    this.fsGuardProvider = fsGuardProvider;
    this.appPrefProvider = appPrefProvider;
  }

  public static MembersInjector<AppPrivacyFragment> create(
      Provider<EventBus> mEventBusProvider,
      Provider<PackageInfoLoader> mPackageInfoLoaderProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<AppPref> appPrefProvider) {
    // Builds the injector from the same four providers as the constructor.
    return new AppPrivacyFragment_MembersInjector(
        mEventBusProvider, mPackageInfoLoaderProvider, fsGuardProvider, appPrefProvider);
  }

  @Override
  public void injectMembers(AppPrivacyFragment instance) {
    // Fields are set in this order, starting with the AbstractFragment field, so a provider that
    // throws leaves the later fields unset.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectMPackageInfoLoader(instance, mPackageInfoLoaderProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
    injectAppPref(instance, appPrefProvider.get());
  }

  /**
   * The setters are static, so a single field can be written without an injector instance; the
   * value is stored exactly as given, null included.
   */
  public static void injectMPackageInfoLoader(
      AppPrivacyFragment instance, PackageInfoLoader mPackageInfoLoader) {
    instance.mPackageInfoLoader = mPackageInfoLoader;
  }

  public static void injectFsGuard(AppPrivacyFragment instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectAppPref(AppPrivacyFragment instance, AppPref appPref) {
    instance.appPref = appPref;
  }
}
