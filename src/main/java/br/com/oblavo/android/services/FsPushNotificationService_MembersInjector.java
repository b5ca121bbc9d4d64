/*
 * Dagger members injector that sets the package-visible mPref field of the push service from its
 * provider.
 */
package br.com.oblavo.android.services;

import br.com.oblavo.pref.AppPref;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FsPushNotificationService_MembersInjector implements MembersInjector<FsPushNotificationService> {
  private final Provider<AppPref> mPrefProvider;

  public FsPushNotificationService_MembersInjector(Provider<AppPref> mPrefProvider) {
    this.mPrefProvider = mPrefProvider;
  }

  public static MembersInjector<FsPushNotificationService> create(
      Provider<AppPref> mPrefProvider) {
    return new FsPushNotificationService_MembersInjector(mPrefProvider);
  }

  @Override
  public void injectMembers(FsPushNotificationService instance) {
    // The provider is asked for a value on each injectMembers call. Whether that value is the same
    // instance each time depends on the provider's scope.
    injectMPref(instance, mPrefProvider.get());
  }

  public static void injectMPref(FsPushNotificationService instance, AppPref mPref) {
    instance.mPref = mPref;
  }
}
