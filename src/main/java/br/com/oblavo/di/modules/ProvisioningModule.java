/*
 * Dagger module that binds the Provisioning interface to a new FSVpnProvisioning, built on each
 * request because the binding has no scope.
 */
package br.com.oblavo.di.modules;

import br.com.fs.fslogin.provision.FSVpnProvisioning;
import br.com.fs.fslogin.provision.Provisioning;

import dagger.Provides;

@dagger.Module
public class ProvisioningModule {

    @Provides
    Provisioning providesFsVpnProvisioning() {
        return new FSVpnProvisioning();
    }
}
