/*
 * Lets Dagger obtain a SubscriptionPresenter: get() forwards the module and the API provider to
 * provideInstance, which resolves a SubscriptionApi from the provider and hands it to
 * proxyProvideSubscriptionPresenter. That proxy calls the module's @Provides method and rejects a
 * null return. The factory keeps no instance of its own.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.rest.api.SubscriptionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscriptionModule_ProvideSubscriptionPresenterFactory implements Factory<SubscriptionPresenter> {
  private final SubscriptionModule module;

  private final Provider<SubscriptionApi> apiProvider;

  public SubscriptionModule_ProvideSubscriptionPresenterFactory(SubscriptionModule module,
      Provider<SubscriptionApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public SubscriptionPresenter get() {
    return provideInstance(module, apiProvider);
  }

  public static SubscriptionPresenter provideInstance(SubscriptionModule module,
      Provider<SubscriptionApi> apiProvider) {
    // The API is fetched from the provider on every call, so each new presenter receives whatever
    // the provider returns at that moment.
    return proxyProvideSubscriptionPresenter(module, apiProvider.get());
  }

  public static SubscriptionModule_ProvideSubscriptionPresenterFactory create(
      SubscriptionModule module, Provider<SubscriptionApi> apiProvider) {
    return new SubscriptionModule_ProvideSubscriptionPresenterFactory(module, apiProvider);
  }

  public static SubscriptionPresenter proxyProvideSubscriptionPresenter(SubscriptionModule instance,
      SubscriptionApi api) {
    return Preconditions.checkNotNull(
        instance.provideSubscriptionPresenter(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
