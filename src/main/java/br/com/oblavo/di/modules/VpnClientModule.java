/*
 * Dagger module exposing the VpnClient returned by VpnClient.get() for injection.
 */
package br.com.oblavo.di.modules;

import dagger.Module;
import dagger.Provides;

import fs.security.vpn.VpnClient;

@Module
public class VpnClientModule {

    @Provides
    VpnClient providesVpnClient() {
        return VpnClient.get();
    }
}
