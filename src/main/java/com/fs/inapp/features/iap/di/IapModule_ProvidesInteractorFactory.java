/*
 * Builds the IapInteractor from three repositories through the module's providesInteractor. On
 * every call, get resolves the billing, Fs and offer repositories from their providers in that
 * order, then passes them to the module; a null interactor is rejected. In DaggerIapComponent this
 * sits between the repository providers and IapViewModel_Factory, so each new IapViewModel pulls a
 * new interactor and, through it, fresh calls to all three repository providers.
 */
package com.fs.inapp.features.iap.di;

import com.fs.inapp.features.iap.repository.fs.FsRepository;
import com.fs.inapp.features.iap.repository.iap.BillingRepository;
import com.fs.inapp.features.iap.repository.interactor.IapInteractor;
import com.fs.inapp.features.iap.repository.multioffers.OfferRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IapModule_ProvidesInteractorFactory implements Factory<IapInteractor> {
  private final IapModule module;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<FsRepository> fsRepositoryProvider;

  private final Provider<OfferRepository> offerRepositoryProvider;

  public IapModule_ProvidesInteractorFactory(
      IapModule module, Provider<BillingRepository> billingRepositoryProvider,
      Provider<FsRepository> fsRepositoryProvider,
      Provider<OfferRepository> offerRepositoryProvider) {
    this.module = module;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.fsRepositoryProvider = fsRepositoryProvider;
    this.offerRepositoryProvider = offerRepositoryProvider;
  }

  @Override
  public IapInteractor get() {
    return provideInstance(module, billingRepositoryProvider, fsRepositoryProvider,
        offerRepositoryProvider);
  }

  public static IapInteractor provideInstance(
      IapModule module, Provider<BillingRepository> billingRepositoryProvider,
      Provider<FsRepository> fsRepositoryProvider,
      Provider<OfferRepository> offerRepositoryProvider) {
    // Java evaluates arguments left to right, so the billing repository is obtained before the Fs
    // and offer repositories. Any provider failure stops before the module is called.
    return proxyProvidesInteractor(module, billingRepositoryProvider.get(), fsRepositoryProvider.get(
        ), offerRepositoryProvider.get());
  }

  public static IapModule_ProvidesInteractorFactory create(
      IapModule module, Provider<BillingRepository> billingRepositoryProvider,
      Provider<FsRepository> fsRepositoryProvider,
      Provider<OfferRepository> offerRepositoryProvider) {
    return new IapModule_ProvidesInteractorFactory(module, billingRepositoryProvider,
        fsRepositoryProvider, offerRepositoryProvider);
  }

  /**
   * Throws with the message shown when providesInteractor returns null, so IapViewModel never
   * receives a null interactor.
   */
  public static IapInteractor proxyProvidesInteractor(
      IapModule instance, BillingRepository billingRepository, FsRepository fsRepository,
      OfferRepository offerRepository) {
    return Preconditions.checkNotNull(
        instance.providesInteractor(billingRepository, fsRepository, offerRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
