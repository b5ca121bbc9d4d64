/*
 * Provides RtpNotificationCenter by resolving a Context from contextProvider and passing it to
 * FsGuardModule.providesNotification, rejecting a null result. Each get builds a new center
 * through the module. The @Singleton on that method holds only if the component caches what this
 * factory returns, and the orchestrator factory takes this center through a provider.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.oblavo.android.push.RtpNotificationCenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FsGuardModule_ProvidesNotificationFactory
    implements Factory<RtpNotificationCenter> {
  private final FsGuardModule module;

  private final Provider<Context> contextProvider;

  public FsGuardModule_ProvidesNotificationFactory(
      FsGuardModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RtpNotificationCenter get() {
    return provideInstance(module, contextProvider);
  }

  public static RtpNotificationCenter provideInstance(
      FsGuardModule module, Provider<Context> contextProvider) {
    return proxyProvidesNotification(module, contextProvider.get());
  }

  public static FsGuardModule_ProvidesNotificationFactory create(
      FsGuardModule module, Provider<Context> contextProvider) {
    return new FsGuardModule_ProvidesNotificationFactory(module, contextProvider);
  }

  public static RtpNotificationCenter proxyProvidesNotification(
      FsGuardModule instance, Context context) {
    // The module method is not marked @Nullable, so a null here is treated as a wiring error
    // rather than a valid value.
    return Preconditions.checkNotNull(
        instance.providesNotification(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
