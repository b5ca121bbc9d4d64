/*
 * Supplies DashboardPresenter by resolving AppPref from prefProvider and passing it to
 * DashboardModule.provideDayNightThemePresenter, whose module already carries the view reference.
 * get, provideInstance and proxyProvideDayNightThemePresenter form one chain, and the last step
 * rejects a null presenter through Preconditions.checkNotNull.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.mvp.presenter.DashboardPresenter;
import br.com.oblavo.pref.AppPref;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardModule_ProvideDayNightThemePresenterFactory
    implements Factory<DashboardPresenter> {
  private final DashboardModule module;

  private final Provider<AppPref> prefProvider;

  public DashboardModule_ProvideDayNightThemePresenterFactory(
      DashboardModule module, Provider<AppPref> prefProvider) {
    this.module = module;
    this.prefProvider = prefProvider;
  }

  @Override
  public DashboardPresenter get() {
    return provideInstance(module, prefProvider);
  }

  public static DashboardPresenter provideInstance(
      DashboardModule module, Provider<AppPref> prefProvider) {
    // AppPref is fetched on each call. Because AppModule marks it @Singleton, each presenter
    // receives the same preferences object when the component caches that binding.
    return proxyProvideDayNightThemePresenter(module, prefProvider.get());
  }

  public static DashboardModule_ProvideDayNightThemePresenterFactory create(
      DashboardModule module, Provider<AppPref> prefProvider) {
    return new DashboardModule_ProvideDayNightThemePresenterFactory(module, prefProvider);
  }

  public static DashboardPresenter proxyProvideDayNightThemePresenter(
      DashboardModule instance, AppPref pref) {
    return Preconditions.checkNotNull(
        instance.provideDayNightThemePresenter(pref),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
