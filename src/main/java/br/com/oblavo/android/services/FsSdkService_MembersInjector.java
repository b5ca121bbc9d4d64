/*
 * Dagger members injector for the SDK service. It sets the package-visible fsGuard and mPref
 * fields, taking each value from its own provider when injectMembers runs.
 */
package br.com.oblavo.android.services;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.pref.AppPref;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FsSdkService_MembersInjector implements MembersInjector<FsSdkService> {
  private final Provider<FsGuard> fsGuardProvider;

  private final Provider<AppPref> mPrefProvider;

  public FsSdkService_MembersInjector(
      Provider<FsGuard> fsGuardProvider, Provider<AppPref> mPrefProvider) {
    this.fsGuardProvider = fsGuardProvider;
    this.mPrefProvider = mPrefProvider;
  }

  public static MembersInjector<FsSdkService> create(
      Provider<FsGuard> fsGuardProvider, Provider<AppPref> mPrefProvider) {
    return new FsSdkService_MembersInjector(fsGuardProvider, mPrefProvider);
  }

  @Override
  public void injectMembers(FsSdkService instance) {
    // Each provider's get() is called once per injection, fsGuard first and then mPref.
    injectFsGuard(instance, fsGuardProvider.get());
    injectMPref(instance, mPrefProvider.get());
  }

  /**
   * The static setters let the component assign one field at a time without an injector instance.
   */
  public static void injectFsGuard(FsSdkService instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectMPref(FsSdkService instance, AppPref mPref) {
    instance.mPref = mPref;
  }
}
