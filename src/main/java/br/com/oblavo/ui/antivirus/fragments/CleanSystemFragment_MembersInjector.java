/*
 * Fills CleanSystemFragment's injected fields from Dagger providers. One EventBus provider serves
 * both the event-bus field set through AbstractFragment's injector and this fragment's own bus
 * field. get() is called once for each of them, so whether both fields hold the same instance
 * depends on how that provider is scoped.
 */
package br.com.oblavo.ui.antivirus.fragments;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CleanSystemFragment_MembersInjector implements MembersInjector<CleanSystemFragment> {
  private final Provider<EventBus> busAndMEventBusProvider;
  private final Provider<FsGuard> fsGuardProvider;

  public CleanSystemFragment_MembersInjector(Provider<EventBus> busAndMEventBusProvider,
      Provider<FsGuard> fsGuardProvider) {

    this.busAndMEventBusProvider = busAndMEventBusProvider;
    this.fsGuardProvider = fsGuardProvider;
  }

  public static MembersInjector<CleanSystemFragment> create(
      Provider<EventBus> busAndMEventBusProvider, Provider<FsGuard> fsGuardProvider) {

    return new CleanSystemFragment_MembersInjector(busAndMEventBusProvider, fsGuardProvider);
  }

  @Override
  public void injectMembers(CleanSystemFragment instance) {

    // The parent's field is injected first, then this class's own fields.
    AbstractFragment_MembersInjector.injectMEventBus(instance, busAndMEventBusProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
    injectBus(instance, busAndMEventBusProvider.get());
  }

  /**
   * Static so other injectors can set the field on an existing instance without building this
   * class.
   */
  public static void injectFsGuard(CleanSystemFragment instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectBus(CleanSystemFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}
