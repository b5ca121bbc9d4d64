/*
 * Builds InterimPresenter by resolving a Context and an AppPref and passing both to
 * InterimModule.provideInterimPresenter. get() forwards to the static provideInstance, which
 * resolves the providers and calls the proxy. The proxy throws if the module returns null.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.oblavo.mvp.presenter.InterimPresenter;
import br.com.oblavo.pref.AppPref;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InterimModule_ProvideInterimPresenterFactory implements Factory<InterimPresenter> {
  private final InterimModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPref> appPrefProvider;

  public InterimModule_ProvideInterimPresenterFactory(
      InterimModule module,
      Provider<Context> contextProvider,
      Provider<AppPref> appPrefProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPrefProvider = appPrefProvider;
  }

  @Override
  public InterimPresenter get() {
    return provideInstance(module, contextProvider, appPrefProvider);
  }

  public static InterimPresenter provideInstance(InterimModule module,
      Provider<Context> contextProvider, Provider<AppPref> appPrefProvider) {
    // Java evaluates arguments left to right, so the Context provider is queried before the
    // AppPref provider. Both are queried again on every call, since nothing is cached here.
    return proxyProvideInterimPresenter(module, contextProvider.get(), appPrefProvider.get());
  }

  public static InterimModule_ProvideInterimPresenterFactory create(
      InterimModule module,
      Provider<Context> contextProvider,
      Provider<AppPref> appPrefProvider) {
    return new InterimModule_ProvideInterimPresenterFactory(module, contextProvider, appPrefProvider);
  }

  public static InterimPresenter proxyProvideInterimPresenter(
      InterimModule instance,
      Context context,
      AppPref appPref) {
    // A null presenter from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideInterimPresenter(context, appPref), "Cannot return null from a non-@Nullable @Provides method");
  }
}
