/*
 * Supplies a BillingRepository by calling the module's providesBillingRepository on every get,
 * with no caching, so each get yields whatever the module returns for that call. get and
 * provideInstance only forward to the static proxy.
 */
package com.fs.inapp.features.iap.di;

import com.fs.inapp.features.iap.repository.iap.BillingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IapModule_ProvidesBillingRepositoryFactory implements Factory<BillingRepository> {
  private final IapModule module;

  public IapModule_ProvidesBillingRepositoryFactory(IapModule module) {
    this.module = module;
  }

  @Override
  public BillingRepository get() {
    return provideInstance(module);
  }

  public static BillingRepository provideInstance(IapModule module) {
    return proxyProvidesBillingRepository(module);
  }

  public static IapModule_ProvidesBillingRepositoryFactory create(IapModule module) {
    return new IapModule_ProvidesBillingRepositoryFactory(module);
  }

  /**
   * A null from the module fails here with the message shown, before it can reach the interactor.
   */
  public static BillingRepository proxyProvidesBillingRepository(IapModule instance) {
    return Preconditions.checkNotNull(
        instance.providesBillingRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
