/*
 * Builds FsVpnPresenter by resolving a Provisioning and passing it to
 * FsVpnPresenterModule.providesFsVpnPresenter. The Activity and callback come from the module
 * instance, so this factory supplies only the graph-side dependency. get() goes through
 * provideInstance to the proxy method, which throws if the module returns null.
 */
package br.com.oblavo.di.modules;

import br.com.fs.fslogin.provision.Provisioning;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FsVpnPresenterModule_ProvidesFsVpnPresenterFactory implements Factory<FsVpnPresenter> {
  private final FsVpnPresenterModule module;

  private final Provider<Provisioning> fsVpnProvisioniingProvider;

  public FsVpnPresenterModule_ProvidesFsVpnPresenterFactory(
      FsVpnPresenterModule module, Provider<Provisioning> fsVpnProvisioniingProvider) {
    this.module = module;
    this.fsVpnProvisioniingProvider = fsVpnProvisioniingProvider;
  }

  @Override
  public FsVpnPresenter get() {
    return provideInstance(module, fsVpnProvisioniingProvider);
  }

  public static FsVpnPresenter provideInstance(
      FsVpnPresenterModule module, Provider<Provisioning> fsVpnProvisioniingProvider) {
    // The Provisioning is fetched on every call. This factory keeps no presenter, so any reuse of
    // one instance has to come from whatever wraps it.
    return proxyProvidesFsVpnPresenter(module, fsVpnProvisioniingProvider.get());
  }

  public static FsVpnPresenterModule_ProvidesFsVpnPresenterFactory create(
      FsVpnPresenterModule module, Provider<Provisioning> fsVpnProvisioniingProvider) {
    return new FsVpnPresenterModule_ProvidesFsVpnPresenterFactory(module, fsVpnProvisioniingProvider);
  }

  public static FsVpnPresenter proxyProvidesFsVpnPresenter(FsVpnPresenterModule instance,
      Provisioning fsVpnProvisioniing) {
    return Preconditions.checkNotNull(instance.providesFsVpnPresenter(fsVpnProvisioniing), "Cannot return null from a non-@Nullable @Provides method");
  }
}
