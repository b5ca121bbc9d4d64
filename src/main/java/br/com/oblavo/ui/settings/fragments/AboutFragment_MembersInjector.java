/*
 * Dagger members injector that fills an AboutFragment's injected fields from three providers. The
 * EventBus field inherited from AbstractFragment is set through that class's injector, and fsGuard
 * and appPref are set through the static helpers here.
 */
package br.com.oblavo.ui.settings.fragments;

import br.com.fs.guard.FsGuard;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<FsGuard> fsGuardProvider;
  private final Provider<AppPref> appPrefProvider;

  public AboutFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<AppPref> appPrefProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.fsGuardProvider = fsGuardProvider;
    this.appPrefProvider = appPrefProvider;
  }

  public static MembersInjector<AboutFragment> create(
      Provider<EventBus> mEventBusProvider,
      Provider<FsGuard> fsGuardProvider,
      Provider<AppPref> appPrefProvider) {
    return new AboutFragment_MembersInjector(mEventBusProvider, fsGuardProvider, appPrefProvider);
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    // Each provider is asked for a value on every injectMembers call, so the providers decide
    // whether instances are shared.
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    injectFsGuard(instance, fsGuardProvider.get());
    injectAppPref(instance, appPrefProvider.get());
  }

  /**
   * Static, so a component can set the field directly without building an injector.
   */
  public static void injectFsGuard(AboutFragment instance, FsGuard fsGuard) {
    instance.fsGuard = fsGuard;
  }

  public static void injectAppPref(AboutFragment instance, AppPref appPref) {
    instance.appPref = appPref;
  }
}
