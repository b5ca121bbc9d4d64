/*
 * Dagger members injector for the scanner service. injectMembers takes one value from each of
 * three providers and assigns mPref, fsGuard and mEventBus in that order through the static
 * setters. The setters write the service's package-visible fields directly, so this class has to
 * stay in the service's package.
 */
package br.com.oblavo.android.services;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.pref.AppPref;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class GuardBackgroundScannerService_MembersInjector implements MembersInjector<GuardBackgroundScannerService> {
  private final Provider<AppPref> mPrefProvider;

  private final Provider<FsGuard> fsGuardProvider;

  private final Provider<EventBus> mEventBusProvider;

  /**
   * The constructor and create take providers in the order mPref, fsGuard, mEventBus, which
   * differs from the field order in the service. Callers must pass them in that order.
   */
  public GuardBackgroundScannerService_MembersInjector(
      Provider<AppPref> mPrefProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<EventBus> mEventBusProvider) {
    this.mPrefProvider = mPrefProvider;
    this.fsGuardProvider = fsGuardProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<GuardBackgroundScannerService> create(
      Provider<AppPref> mPrefProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<EventBus> mEventBusProvider) {
    return new GuardBackgroundScannerService_MembersInjector(
        mPrefProvider, fsGuardProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(GuardBackgroundScannerService instance) {
    // All three fields are set in a single call. The service's onCreate relies on mEventBus being
    // set before it calls register.
    injectMPref(instance, mPrefProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
    injectMEventBus(instance, mEventBusProvider.get());
  }

  public static void injectMPref(GuardBackgroundScannerService instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  /**
   * Each static setter assigns exactly one field, so the component can inject fields one at a
   * time.
   */
  public static void injectFsGuard(GuardBackgroundScannerService instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectMEventBus(GuardBackgroundScannerService instance, EventBus mEventBus) {
    instance.mEventBus = mEventBus;
  }
}
