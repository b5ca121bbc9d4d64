/*
 * Supplies IapViewModel as a plain ViewModel through the module's bindRepoViewModel method. get
 * resolves an IapViewModel from its provider on every call and hands it to the module. A null
 * result is rejected.
 */
package com.fs.inapp.features.iap.di;

import android.arch.lifecycle.ViewModel;

import com.fs.inapp.features.iap.ui.IapViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IapModule_BindRepoViewModelFactory implements Factory<ViewModel> {
  private final IapModule module;

  private final Provider<IapViewModel> iapViewModelProvider;

  public IapModule_BindRepoViewModelFactory(
      IapModule module, Provider<IapViewModel> iapViewModelProvider) {
    this.module = module;
    this.iapViewModelProvider = iapViewModelProvider;
  }

  @Override
  public ViewModel get() {
    return provideInstance(module, iapViewModelProvider);
  }

  public static ViewModel provideInstance(
      IapModule module, Provider<IapViewModel> iapViewModelProvider) {
    return proxyBindRepoViewModel(module, iapViewModelProvider.get());
  }

  public static IapModule_BindRepoViewModelFactory create(
      IapModule module, Provider<IapViewModel> iapViewModelProvider) {
    return new IapModule_BindRepoViewModelFactory(module, iapViewModelProvider);
  }

  /**
   * Preconditions.checkNotNull throws with the given message when bindRepoViewModel returns null,
   * so null never reaches the component's view model map.
   */
  public static ViewModel proxyBindRepoViewModel(IapModule instance, IapViewModel iapViewModel) {
    return Preconditions.checkNotNull(
        instance.bindRepoViewModel(iapViewModel),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
