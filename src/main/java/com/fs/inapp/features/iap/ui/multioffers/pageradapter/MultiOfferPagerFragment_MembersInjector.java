package com.fs.inapp.features.iap.ui.multioffers.pageradapter;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view model factory on a MultiOfferPagerFragment. Each injectMembers call takes the
 * factory fresh from the provider.
 */
public final class MultiOfferPagerFragment_MembersInjector
    implements MembersInjector<MultiOfferPagerFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MultiOfferPagerFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MultiOfferPagerFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MultiOfferPagerFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MultiOfferPagerFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory in MultiOfferPagerFragment must stay
   * non-private.
   */
  public static void injectViewModelFactory(MultiOfferPagerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
