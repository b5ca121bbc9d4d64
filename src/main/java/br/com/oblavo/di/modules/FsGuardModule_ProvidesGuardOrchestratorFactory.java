/*
 * Produces the GuardStateOrchestrator from five dependencies: Context, EventBus,
 * RtpNotificationCenter, WifiSecurityNotificationCenter and AppPref. They are passed to
 * FsGuardModule.providesGuardOrchestrator. Construction only stores the providers, resolution
 * happens in get through provideInstance, and proxyProvidesGuardOrchestrator throws with the
 * message below if the module returns null. The static methods let a component run the same steps
 * with either providers or values it has already resolved.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.fs.guard.callbacks.GuardStateOrchestrator;
import br.com.oblavo.android.push.RtpNotificationCenter;
import br.com.oblavo.android.push.WifiSecurityNotificationCenter;
import br.com.oblavo.pref.AppPref;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class FsGuardModule_ProvidesGuardOrchestratorFactory
    implements Factory<GuardStateOrchestrator> {
  private final FsGuardModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  /**
   * These field names differ from the module method's parameter names (center,
   * wifiSecurityNotificationCenter). Only the types and the order of the arguments tie them
   * together.
   */
  private final Provider<RtpNotificationCenter> rtpNotificationProvider;

  private final Provider<WifiSecurityNotificationCenter> wifiNotificationProvider;

  private final Provider<AppPref> prefsProvider;

  public FsGuardModule_ProvidesGuardOrchestratorFactory(
      FsGuardModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<RtpNotificationCenter> rtpNotificationProvider,
      Provider<WifiSecurityNotificationCenter> wifiNotificationProvider,
      Provider<AppPref> prefsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.rtpNotificationProvider = rtpNotificationProvider;
    this.wifiNotificationProvider = wifiNotificationProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public GuardStateOrchestrator get() {
    return provideInstance(
        module,
        contextProvider,
        busProvider,
        rtpNotificationProvider,
        wifiNotificationProvider,
        prefsProvider);
  }

  public static GuardStateOrchestrator provideInstance(
      FsGuardModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<RtpNotificationCenter> rtpNotificationProvider,
      Provider<WifiSecurityNotificationCenter> wifiNotificationProvider,
      Provider<AppPref> prefsProvider) {
    // Providers are called left to right in the module method's parameter order. Swapping the two
    // notification centers would not compile, because their types differ.
    return proxyProvidesGuardOrchestrator(
        module,
        contextProvider.get(),
        busProvider.get(),
        rtpNotificationProvider.get(),
        wifiNotificationProvider.get(),
        prefsProvider.get());
  }

  public static FsGuardModule_ProvidesGuardOrchestratorFactory create(
      FsGuardModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<RtpNotificationCenter> rtpNotificationProvider,
      Provider<WifiSecurityNotificationCenter> wifiNotificationProvider,
      Provider<AppPref> prefsProvider) {
    return new FsGuardModule_ProvidesGuardOrchestratorFactory(
        module,
        contextProvider,
        busProvider,
        rtpNotificationProvider,
        wifiNotificationProvider,
        prefsProvider);
  }

  /**
   * Takes values that are already resolved, so a caller that holds the instances can bypass the
   * providers.
   */
  public static GuardStateOrchestrator proxyProvidesGuardOrchestrator(
      FsGuardModule instance,
      Context context,
      EventBus bus,
      RtpNotificationCenter center,
      WifiSecurityNotificationCenter wifiSecurityNotificationCenter,
      AppPref prefs) {
    // The object is a GuardOrchestrator, but callers see it only as a GuardStateOrchestrator.
    return Preconditions.checkNotNull(
        instance.providesGuardOrchestrator(
            context, bus, center, wifiSecurityNotificationCenter, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
