package com.fs.inapp.features.iap.ui;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view model factory on an IapActivity. Each injectMembers call takes the factory fresh
 * from the provider.
 */
public final class IapActivity_MembersInjector implements MembersInjector<IapActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public IapActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<IapActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new IapActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(IapActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory in IapActivity must stay non-private.
   */
  public static void injectViewModelFactory(IapActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
