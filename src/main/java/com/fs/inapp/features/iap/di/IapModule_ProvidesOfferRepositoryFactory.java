/*
 * Supplies an OfferRepository by calling the module's providesOfferRepository on every get,
 * caching nothing. get and provideInstance both forward to the static proxy.
 */
package com.fs.inapp.features.iap.di;

import com.fs.inapp.features.iap.repository.multioffers.OfferRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IapModule_ProvidesOfferRepositoryFactory implements Factory<OfferRepository> {
  private final IapModule module;

  public IapModule_ProvidesOfferRepositoryFactory(IapModule module) {
    this.module = module;
  }

  @Override
  public OfferRepository get() {
    return provideInstance(module);
  }

  public static OfferRepository provideInstance(IapModule module) {
    return proxyProvidesOfferRepository(module);
  }

  public static IapModule_ProvidesOfferRepositoryFactory create(IapModule module) {
    return new IapModule_ProvidesOfferRepositoryFactory(module);
  }

  /**
   * A null from the module fails here with the message shown rather than reaching the interactor.
   */
  public static OfferRepository proxyProvidesOfferRepository(IapModule instance) {
    return Preconditions.checkNotNull(
        instance.providesOfferRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
