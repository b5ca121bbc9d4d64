package com.fs.inapp.features.iap.ui;

import android.arch.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds an IapViewModelFactory from a map of view model classes to their providers. Every get()
 * resolves the map again and returns a new factory.
 */
public final class IapViewModelFactory_Factory implements Factory<IapViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public IapViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public IapViewModelFactory get() {
    return provideInstance(creatorsProvider);
  }

  public static IapViewModelFactory provideInstance(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new IapViewModelFactory(creatorsProvider.get());
  }

  public static IapViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new IapViewModelFactory_Factory(creatorsProvider);
  }

  /**
   * Takes a map that is already resolved and skips the provider, for callers that assemble the
   * creators themselves.
   */
  public static IapViewModelFactory newIapViewModelFactory(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new IapViewModelFactory(creators);
  }
}
