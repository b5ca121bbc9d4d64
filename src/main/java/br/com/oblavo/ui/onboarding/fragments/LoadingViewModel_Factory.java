/*
 * Builds LoadingViewModel instances for the dependency graph. get() reads the preference provider
 * on every call and so builds a new LoadingViewModel each time; newLoadingViewModel does the same
 * from an AppPref already in hand, and create wraps a provider in this factory.
 */
package br.com.oblavo.ui.onboarding.fragments;

import br.com.oblavo.pref.AppPref;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadingViewModel_Factory implements Factory<LoadingViewModel> {
  private final Provider<AppPref> mPrefProvider;

  public LoadingViewModel_Factory(Provider<AppPref> mPrefProvider) {
    this.mPrefProvider = mPrefProvider;
  }

  @Override
  public LoadingViewModel get() {
    return provideInstance(mPrefProvider);
  }

  public static LoadingViewModel provideInstance(Provider<AppPref> mPrefProvider) {
    return new LoadingViewModel(mPrefProvider.get());
  }

  public static LoadingViewModel_Factory create(Provider<AppPref> mPrefProvider) {
    return new LoadingViewModel_Factory(mPrefProvider);
  }

  public static LoadingViewModel newLoadingViewModel(AppPref mPref) {
    return new LoadingViewModel(mPref);
  }
}
