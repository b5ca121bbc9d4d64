package com.fs.inapp.features.iap.ui;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view model factory on an IapRemoteDialog. Each injectMembers call takes the factory
 * fresh from the provider.
 */
public final class IapRemoteDialog_MembersInjector implements MembersInjector<IapRemoteDialog> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public IapRemoteDialog_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<IapRemoteDialog> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new IapRemoteDialog_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(IapRemoteDialog instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory in IapRemoteDialog must stay non-private.
   */
  public static void injectViewModelFactory(IapRemoteDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
