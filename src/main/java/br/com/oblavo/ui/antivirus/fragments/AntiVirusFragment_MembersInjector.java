/*
 * Fills AntiVirusFragment's injected fields from providers of EventBus, FsGuard and AppPref.
 * injectMembers first sets the base-class event bus field through
 * AbstractFragment_MembersInjector, then fsGuard, mPref and mFsEventBus. The event bus provider is
 * queried twice, so the two bus fields hold the same object only if that provider returns the same
 * instance each time.
 */
package br.com.oblavo.ui.antivirus.fragments;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ALL")
public final class AntiVirusFragment_MembersInjector
    implements MembersInjector<AntiVirusFragment> {

  private final Provider<EventBus> eventBusProvider;
  private final Provider<FsGuard> fsGuardProvider;
  private final Provider<AppPref> prefProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public AntiVirusFragment_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<AppPref> prefProvider) {
    this.eventBusProvider = eventBusProvider;
    this.fsGuardProvider = fsGuardProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<AntiVirusFragment> create(
      Provider<EventBus> eventBusProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<AppPref> prefProvider) {
    return new AntiVirusFragment_MembersInjector(eventBusProvider, fsGuardProvider, prefProvider);
  }

  @Override
  public void injectMembers(AntiVirusFragment instance) {
    // Every field gets its own get() call at injection time, in this order.
    AbstractFragment_MembersInjector.injectMEventBus(instance, eventBusProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
    injectMPref(instance, prefProvider.get());
    injectMFsEventBus(instance, eventBusProvider.get());
  }

  /**
   * Each static method assigns one package-private field directly, with no null check.
   */
  public static void injectFsGuard(AntiVirusFragment instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectMPref(AntiVirusFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectMFsEventBus(AntiVirusFragment instance, EventBus mFsEventBus) {
    instance.mFsEventBus = mFsEventBus;
  }
}
