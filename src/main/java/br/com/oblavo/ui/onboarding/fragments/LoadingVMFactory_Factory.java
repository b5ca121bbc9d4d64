/*
 * Builds LoadingVMFactory instances for the dependency graph. get() reads the preference provider
 * on every call and so builds a new LoadingVMFactory each time; newLoadingVMFactory does the same
 * from an AppPref already in hand, and create wraps a provider in this factory.
 */
package br.com.oblavo.ui.onboarding.fragments;

import br.com.oblavo.pref.AppPref;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadingVMFactory_Factory implements Factory<LoadingVMFactory> {
  private final Provider<AppPref> prefProvider;

  public LoadingVMFactory_Factory(Provider<AppPref> prefProvider) {
    this.prefProvider = prefProvider;
  }

  @Override
  public LoadingVMFactory get() {
    return provideInstance(prefProvider);
  }

  public static LoadingVMFactory provideInstance(Provider<AppPref> prefProvider) {
    return new LoadingVMFactory(prefProvider.get());
  }

  public static LoadingVMFactory_Factory create(Provider<AppPref> prefProvider) {
    return new LoadingVMFactory_Factory(prefProvider);
  }

  public static LoadingVMFactory newLoadingVMFactory(AppPref pref) {
    return new LoadingVMFactory(pref);
  }
}
