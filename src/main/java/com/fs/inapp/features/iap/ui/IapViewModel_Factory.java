package com.fs.inapp.features.iap.ui;

import com.fs.inapp.features.iap.repository.interactor.IapInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() builds a new IapViewModel with the interactor the provider returns at that moment.
 */
public final class IapViewModel_Factory implements Factory<IapViewModel> {
  private final Provider<IapInteractor> iapInteractorProvider;

  public IapViewModel_Factory(Provider<IapInteractor> iapInteractorProvider) {
    this.iapInteractorProvider = iapInteractorProvider;
  }

  @Override
  public IapViewModel get() {
    return provideInstance(iapInteractorProvider);
  }

  public static IapViewModel provideInstance(Provider<IapInteractor> iapInteractorProvider) {
    return new IapViewModel(iapInteractorProvider.get());
  }

  public static IapViewModel_Factory create(Provider<IapInteractor> iapInteractorProvider) {
    return new IapViewModel_Factory(iapInteractorProvider);
  }

  /**
   * Builds the view model straight from an interactor the caller already holds.
   */
  public static IapViewModel newIapViewModel(IapInteractor iapInteractor) {
    return new IapViewModel(iapInteractor);
  }
}
