/*
 * Supplies an FsRepository by calling the module's providesFsRepository each time get runs.
 * Nothing is cached here, and get and provideInstance simply forward to the proxy.
 */
package com.fs.inapp.features.iap.di;

import com.fs.inapp.features.iap.repository.fs.FsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IapModule_ProvidesFsRepositoryFactory implements Factory<FsRepository> {
  private final IapModule module;

  public IapModule_ProvidesFsRepositoryFactory(IapModule module) {
    this.module = module;
  }

  @Override
  public FsRepository get() {
    return provideInstance(module);
  }

  public static FsRepository provideInstance(IapModule module) {
    return proxyProvidesFsRepository(module);
  }

  public static IapModule_ProvidesFsRepositoryFactory create(IapModule module) {
    return new IapModule_ProvidesFsRepositoryFactory(module);
  }

  /**
   * Rejects a null result from the module with the message shown, so consumers never receive null.
   */
  public static FsRepository proxyProvidesFsRepository(IapModule instance) {
    return Preconditions.checkNotNull(
        instance.providesFsRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
