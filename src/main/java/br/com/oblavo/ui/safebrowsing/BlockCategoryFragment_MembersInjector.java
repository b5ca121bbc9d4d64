/*
 * Fills the injected fields of a BlockCategoryFragment using Dagger. injectMembers takes one
 * EventBus and one FsGuard from its providers and assigns them. The EventBus goes through the
 * AbstractFragment injector, and the FsGuard through the static injectFsGuard, which writes the
 * package-visible field directly.
 */
package br.com.oblavo.ui.safebrowsing;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BlockCategoryFragment_MembersInjector implements MembersInjector<BlockCategoryFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<FsGuard> fsGuardProvider;

  public BlockCategoryFragment_MembersInjector(Provider<EventBus> mEventBusProvider, Provider<FsGuard> fsGuardProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.fsGuardProvider = fsGuardProvider;
  }

  public static MembersInjector<BlockCategoryFragment> create(Provider<EventBus> mEventBusProvider, Provider<FsGuard> fsGuardProvider) {
    return new BlockCategoryFragment_MembersInjector(mEventBusProvider, fsGuardProvider);
  }

  @Override
  public void injectMembers(BlockCategoryFragment instance) {
    // The base class field is filled before this class's own, and both providers are asked again
    // on every call.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
  }

  public static void injectFsGuard(BlockCategoryFragment instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }
}
