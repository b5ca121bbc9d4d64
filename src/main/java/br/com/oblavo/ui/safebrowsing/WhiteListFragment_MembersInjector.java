/*
 * Sets WhiteListFragment's injected fields from providers. injectMembers first sets the event bus
 * through AbstractFragment's injector, then the FsGuard through injectFsGuard. Every injectMembers
 * call asks each provider for a value again. create is a static factory with the same effect as
 * the constructor.
 */
package br.com.oblavo.ui.safebrowsing;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class WhiteListFragment_MembersInjector implements MembersInjector<WhiteListFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<FsGuard> fsGuardProvider;

  public WhiteListFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider, Provider<FsGuard> fsGuardProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.fsGuardProvider = fsGuardProvider;
  }

  public static MembersInjector<WhiteListFragment> create(
      Provider<EventBus> mEventBusProvider, Provider<FsGuard> fsGuardProvider) {
    return new WhiteListFragment_MembersInjector(mEventBusProvider, fsGuardProvider);
  }

  @Override
  public void injectMembers(WhiteListFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
  }

  /**
   * Writes the fragment's package-visible field directly, so fsGuard cannot be made private.
   */
  public static void injectFsGuard(WhiteListFragment instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }
}
