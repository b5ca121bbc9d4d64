/*
 * Hands Dagger the VpnClient: get() and provideInstance both end in proxyProvidesVpnClient, which
 * asks the module and rejects a null result with NullPointerException.
 */
package br.com.oblavo.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fs.security.vpn.VpnClient;

public final class VpnClientModule_ProvidesVpnClientFactory implements Factory<VpnClient> {
  private final VpnClientModule module;

  public VpnClientModule_ProvidesVpnClientFactory(VpnClientModule module) {
    this.module = module;
  }

  @Override
  public VpnClient get() {
    return provideInstance(module);
  }

  /**
   * Calls the module anew on each request; whether the same client comes back depends only on
   * VpnClient.get().
   */
  public static VpnClient provideInstance(VpnClientModule module) {
    return proxyProvidesVpnClient(module);
  }

  public static VpnClientModule_ProvidesVpnClientFactory create(VpnClientModule module) {
    return new VpnClientModule_ProvidesVpnClientFactory(module);
  }

  public static VpnClient proxyProvidesVpnClient(VpnClientModule instance) {
    return Preconditions.checkNotNull(
        instance.providesVpnClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
