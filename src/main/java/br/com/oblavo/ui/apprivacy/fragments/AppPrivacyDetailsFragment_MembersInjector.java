/*
 * Fills the injected fields of AppPrivacyDetailsFragment. The event bus declared on
 * AbstractFragment is set through that class's own injector, then the package loader is set here.
 * Each injectMembers call takes a new value from each Provider.
 */
package br.com.oblavo.ui.apprivacy.fragments;

import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AppPrivacyDetailsFragment_MembersInjector
        implements MembersInjector<AppPrivacyDetailsFragment> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<PackageInfoLoader> mPackageInfoLoaderProvider;

  public AppPrivacyDetailsFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<PackageInfoLoader> mPackageInfoLoaderProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mPackageInfoLoaderProvider = mPackageInfoLoaderProvider;
  }

  public static MembersInjector<AppPrivacyDetailsFragment> create(
      Provider<EventBus> mEventBusProvider,
      Provider<PackageInfoLoader> mPackageInfoLoaderProvider) {
    // Static factory with the same effect as the constructor.
    return new AppPrivacyDetailsFragment_MembersInjector(mEventBusProvider, mPackageInfoLoaderProvider);}

  @Override
  public void injectMembers(AppPrivacyDetailsFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectMPackageInfoLoader(instance, mPackageInfoLoaderProvider.get());
  }

  /**
   * Writes the field directly, which works because the field is package-visible and this class
   * shares its package.
   */
  public static void injectMPackageInfoLoader(AppPrivacyDetailsFragment instance,
      PackageInfoLoader mPackageInfoLoader) {
    instance.mPackageInfoLoader = mPackageInfoLoader;
  }
}
