/*
 * Turns an IapViewModelFactory into the ViewModelProvider.Factory type that the screens use, by
 * passing it through the module's providesIapViewModelFactory. get first pulls a factory from
 * factoryProvider, then calls the module, and rejects a null result. DaggerIapComponent does not
 * create this class. It calls the static proxy directly with a factory it has just built.
 */
package com.fs.inapp.features.iap.di;

import android.arch.lifecycle.ViewModelProvider;

import com.fs.inapp.features.iap.ui.IapViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IapModule_ProvidesIapViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final IapModule module;

  private final Provider<IapViewModelFactory> factoryProvider;

  public IapModule_ProvidesIapViewModelFactoryFactory(
      IapModule module, Provider<IapViewModelFactory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return provideInstance(module, factoryProvider);
  }

  public static ViewModelProvider.Factory provideInstance(
      IapModule module, Provider<IapViewModelFactory> factoryProvider) {
    return proxyProvidesIapViewModelFactory(module, factoryProvider.get());
  }

  public static IapModule_ProvidesIapViewModelFactoryFactory create(
      IapModule module, Provider<IapViewModelFactory> factoryProvider) {
    return new IapModule_ProvidesIapViewModelFactoryFactory(module, factoryProvider);
  }

  /**
   * Throws with the message shown when the module returns null.
   */
  public static ViewModelProvider.Factory proxyProvidesIapViewModelFactory(
      IapModule instance, IapViewModelFactory factory) {
    return Preconditions.checkNotNull(
        instance.providesIapViewModelFactory(factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
