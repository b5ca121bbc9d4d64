/*
 * Factory that supplies Provisioning from a ProvisioningModule. get delegates to provideInstance,
 * which goes through the proxy to call providesFsVpnProvisioning on the module and rejects a null
 * result.
 */
package br.com.oblavo.di.modules;

import br.com.fs.fslogin.provision.Provisioning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvisioningModule_ProvidesFsVpnProvisioningFactory implements Factory<Provisioning> {
    private final ProvisioningModule module;

    public ProvisioningModule_ProvidesFsVpnProvisioningFactory(ProvisioningModule module) {
        this.module = module;
    }

    @Override
    public Provisioning get() {
        return provideInstance(module);
    }

    public static Provisioning provideInstance(ProvisioningModule module) {
        return proxyProvidesFsVpnProvisioning(module);
    }

    public static ProvisioningModule_ProvidesFsVpnProvisioningFactory create(ProvisioningModule module) {
        return new ProvisioningModule_ProvidesFsVpnProvisioningFactory(module);
    }

    public static Provisioning proxyProvidesFsVpnProvisioning(ProvisioningModule instance) {
        // Throws NullPointerException with this message if the module returns null, because the
        // binding is not marked @Nullable.
        return Preconditions.checkNotNull(
                instance.providesFsVpnProvisioning(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
