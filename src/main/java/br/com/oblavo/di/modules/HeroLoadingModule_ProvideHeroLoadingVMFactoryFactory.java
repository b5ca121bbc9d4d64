/*
 * Builds a LoadingViewModel by resolving an AppPref and handing it to
 * HeroLoadingModule.provideHeroLoadingVMFactory. provideInstance is static and takes the module
 * and provider as arguments, so it can be called without a factory instance. The proxy method
 * rejects a null result.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.onboarding.fragments.LoadingViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HeroLoadingModule_ProvideHeroLoadingVMFactoryFactory implements Factory<LoadingViewModel> {
  private final HeroLoadingModule module;

  private final Provider<AppPref> appPrefProvider;

  public HeroLoadingModule_ProvideHeroLoadingVMFactoryFactory(
      HeroLoadingModule module, Provider<AppPref> appPrefProvider) {
    this.module = module;
    this.appPrefProvider = appPrefProvider;
  }

  @Override
  public LoadingViewModel get() {
    return provideInstance(module, appPrefProvider);
  }

  public static LoadingViewModel provideInstance(HeroLoadingModule module,
      Provider<AppPref> appPrefProvider) {
    return proxyProvideHeroLoadingVMFactory(module, appPrefProvider.get());
  }

  public static HeroLoadingModule_ProvideHeroLoadingVMFactoryFactory create(HeroLoadingModule module,
      Provider<AppPref> appPrefProvider) {
    return new HeroLoadingModule_ProvideHeroLoadingVMFactoryFactory(module, appPrefProvider);
  }

  public static LoadingViewModel proxyProvideHeroLoadingVMFactory(
      HeroLoadingModule instance,
      AppPref appPref) {
    // Throws a NullPointerException with this message when the module method returns null.
    return Preconditions.checkNotNull(instance.provideHeroLoadingVMFactory(appPref), "Cannot return null from a non-@Nullable @Provides method");
  }
}
