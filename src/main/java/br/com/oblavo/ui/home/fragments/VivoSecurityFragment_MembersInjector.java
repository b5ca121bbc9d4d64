/*
 * Fills the fragment's injected fields from three providers. injectMembers sets the base class
 * EventBus first, then fsguard, mPref and mFsEventBus. One EventBus provider feeds both the base
 * class field and mFsEventBus through two separate get() calls. The static inject methods let a
 * caller set a single field without a full injector.
 */
package br.com.oblavo.ui.home.fragments;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class VivoSecurityFragment_MembersInjector implements MembersInjector<VivoSecurityFragment> {
  private final Provider<EventBus> mEventBusAndMFsEventBusProvider;
  private final Provider<FsGuard> fsguardProvider;
  private final Provider<AppPref> mPrefProvider;

  public VivoSecurityFragment_MembersInjector(
      Provider<EventBus> mEventBusAndMFsEventBusProvider,
      Provider<FsGuard> fsguardProvider,
      Provider<AppPref> mPrefProvider) {
    this.mEventBusAndMFsEventBusProvider = mEventBusAndMFsEventBusProvider;
    this.fsguardProvider = fsguardProvider;
    this.mPrefProvider = mPrefProvider;
  }

  public static MembersInjector<VivoSecurityFragment> create(
      Provider<EventBus> mEventBusAndMFsEventBusProvider,
      Provider<FsGuard> fsguardProvider,
      Provider<AppPref> mPrefProvider) {
    return new VivoSecurityFragment_MembersInjector(
        mEventBusAndMFsEventBusProvider, fsguardProvider, mPrefProvider);
  }

  @Override
  public void injectMembers(VivoSecurityFragment instance) {
    // Base class fields go first, matching the order in which the class hierarchy is built.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusAndMFsEventBusProvider.get());
    injectFsguard(instance, fsguardProvider.get());
    injectMPref(instance, mPrefProvider.get());
    // A second get() call; whether it returns the same EventBus as the base class field depends on
    // how the provider is scoped.
    injectMFsEventBus(instance, mEventBusAndMFsEventBusProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in the fragment's package.
   */
  public static void injectFsguard(VivoSecurityFragment instance, FsGuard fsguard) {
    instance.fsguard = fsguard;
  }

  public static void injectMPref(VivoSecurityFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectMFsEventBus(VivoSecurityFragment instance, EventBus mFsEventBus) {
    instance.mFsEventBus = mFsEventBus;
  }
}
