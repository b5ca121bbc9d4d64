/*
 * Supplies a WifiSecurityNotificationCenter by passing a Context, fetched from its provider on
 * each call, to FsGuardModule.providesWifiNotification. get() runs provideInstance, which resolves
 * the Context and hands it to the proxy method. The proxy method rejects a null result.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.oblavo.android.push.WifiSecurityNotificationCenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FsGuardModule_ProvidesWifiNotificationFactory implements Factory<WifiSecurityNotificationCenter> {
  private final FsGuardModule module;

  private final Provider<Context> contextProvider;

  public FsGuardModule_ProvidesWifiNotificationFactory(
      FsGuardModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiSecurityNotificationCenter get() {
    // Nothing is cached here, so every get() asks the Context provider again and calls the module
    // method again.
    return provideInstance(module, contextProvider);
  }

  public static WifiSecurityNotificationCenter provideInstance(
      FsGuardModule module, Provider<Context> contextProvider) {
    return proxyProvidesWifiNotification(module, contextProvider.get());
  }

  public static FsGuardModule_ProvidesWifiNotificationFactory create(
      FsGuardModule module, Provider<Context> contextProvider) {
    return new FsGuardModule_ProvidesWifiNotificationFactory(module, contextProvider);
  }

  public static WifiSecurityNotificationCenter proxyProvidesWifiNotification(
      FsGuardModule instance, Context context) {
    // checkNotNull throws a NullPointerException carrying this message if the module method
    // returns null.
    return Preconditions.checkNotNull(instance.providesWifiNotification(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
