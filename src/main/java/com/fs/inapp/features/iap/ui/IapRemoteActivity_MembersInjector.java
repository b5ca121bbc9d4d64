package com.fs.inapp.features.iap.ui;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view model factory on an IapRemoteActivity. Each injectMembers call takes the factory
 * fresh from the provider.
 */
public final class IapRemoteActivity_MembersInjector implements MembersInjector<IapRemoteActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public IapRemoteActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<IapRemoteActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new IapRemoteActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(IapRemoteActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory in IapRemoteActivity must stay non-private.
   */
  public static void injectViewModelFactory(IapRemoteActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
