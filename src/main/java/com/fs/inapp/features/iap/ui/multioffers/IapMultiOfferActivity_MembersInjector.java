package com.fs.inapp.features.iap.ui.multioffers;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view model factory on an IapMultiOfferActivity. Each injectMembers call takes the
 * factory fresh from the provider.
 */
public final class IapMultiOfferActivity_MembersInjector
    implements MembersInjector<IapMultiOfferActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public IapMultiOfferActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<IapMultiOfferActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new IapMultiOfferActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(IapMultiOfferActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory in IapMultiOfferActivity must stay non-private.
   */
  public static void injectViewModelFactory(IapMultiOfferActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
