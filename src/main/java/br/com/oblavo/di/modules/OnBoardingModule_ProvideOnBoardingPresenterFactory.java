/*
 * Builds OnBoardingPresenter by resolving an OAuthApi, an EventBus and AppAnalytics and passing
 * them to OnBoardingModule.provideOnBoardingPresenter. get() forwards the stored module and
 * providers to the static provideInstance, which resolves them and calls the proxy. The proxy
 * rejects a null result. create is the static constructor taking the same four arguments.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.rest.api.OAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class OnBoardingModule_ProvideOnBoardingPresenterFactory implements Factory<OnBoardingPresenter> {
  private final OnBoardingModule module;

  private final Provider<OAuthApi> oAuthApiProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AppAnalytics> appAnalyticsProvider;

  public OnBoardingModule_ProvideOnBoardingPresenterFactory(
      OnBoardingModule module,
      Provider<OAuthApi> oAuthApiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppAnalytics> appAnalyticsProvider) {
    this.module = module;
    this.oAuthApiProvider = oAuthApiProvider;
    this.eventBusProvider = eventBusProvider;
    this.appAnalyticsProvider = appAnalyticsProvider;
  }

  @Override
  public OnBoardingPresenter get() {
    return provideInstance(module, oAuthApiProvider, eventBusProvider, appAnalyticsProvider);
  }

  public static OnBoardingPresenter provideInstance(
      OnBoardingModule module,
      Provider<OAuthApi> oAuthApiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppAnalytics> appAnalyticsProvider) {
    // Resolved left to right on every call: OAuthApi, then EventBus, then AppAnalytics. An
    // exception from one of them stops the rest.
    return proxyProvideOnBoardingPresenter(module, oAuthApiProvider.get(), eventBusProvider.get(), appAnalyticsProvider.get());
  }

  public static OnBoardingModule_ProvideOnBoardingPresenterFactory create(
      OnBoardingModule module,
      Provider<OAuthApi> oAuthApiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppAnalytics> appAnalyticsProvider) {
    return new OnBoardingModule_ProvideOnBoardingPresenterFactory(module, oAuthApiProvider, eventBusProvider, appAnalyticsProvider);
  }

  public static OnBoardingPresenter proxyProvideOnBoardingPresenter(
      OnBoardingModule instance,
      OAuthApi oAuthApi,
      EventBus eventBus,
      AppAnalytics appAnalytics) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideOnBoardingPresenter(oAuthApi, eventBus, appAnalytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
