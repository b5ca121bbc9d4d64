/*
 * Factory returning the NpsService from NpsModule.providesNpsService on each get call.
 * DaggerNpsComponent calls its static proxy directly. The result is checked, so a null service
 * throws NullPointerException.
 */
package br.com.fs.nps.di;

import br.com.fs.nps.api.NpsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NpsModule_ProvidesNpsServiceFactory implements Factory<NpsService> {
  private final NpsModule module;

  public NpsModule_ProvidesNpsServiceFactory(NpsModule module) {
    this.module = module;
  }

  @Override
  public NpsService get() {
    return provideInstance(module);
  }

  public static NpsService provideInstance(NpsModule module) {
    return proxyProvidesNpsService(module);
  }

  public static NpsModule_ProvidesNpsServiceFactory create(NpsModule module) {
    return new NpsModule_ProvidesNpsServiceFactory(module);
  }

  public static NpsService proxyProvidesNpsService(NpsModule instance) {
    return Preconditions.checkNotNull(instance.providesNpsService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
