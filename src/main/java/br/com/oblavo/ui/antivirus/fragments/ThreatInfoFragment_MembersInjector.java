/*
 * Fills ThreatInfoFragment's injected fields from Dagger providers. The EventBus goes only into
 * the field set through AbstractFragment's injector, since this fragment declares no bus field of
 * its own. FsGuard goes into fsGuard.
 */
package br.com.oblavo.ui.antivirus.fragments;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ThreatInfoFragment_MembersInjector implements MembersInjector<ThreatInfoFragment> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<FsGuard> fsGuardProvider;

  public ThreatInfoFragment_MembersInjector(Provider<EventBus> mEventBusProvider,
      Provider<FsGuard> fsGuardProvider) {

    this.mEventBusProvider = mEventBusProvider;
    this.fsGuardProvider = fsGuardProvider;
  }

  public static MembersInjector<ThreatInfoFragment> create(Provider<EventBus> mEventBusProvider,
      Provider<FsGuard> fsGuardProvider) {

    return new ThreatInfoFragment_MembersInjector(mEventBusProvider, fsGuardProvider);
  }

  @Override
  public void injectMembers(ThreatInfoFragment instance) {

    // The parent's event-bus field is set before this class's own field.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
  }

  /**
   * Static so the field can be set on an existing instance without building the injector.
   */
  public static void injectFsGuard(ThreatInfoFragment instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }
}
