/*
 * Connects AppModule.provideAppPref to the graph. get resolves the Context from contextProvider,
 * passes it to the module, and null-checks the AppPref that is returned. The factory itself makes
 * a new AppPref on every get, so the single instance that @Singleton implies depends on caching
 * around this factory.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.oblavo.pref.AppPref;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppPrefFactory implements Factory<AppPref> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppPrefFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPref get() {
    return provideInstance(module, contextProvider);
  }

  public static AppPref provideInstance(AppModule module, Provider<Context> contextProvider) {
    // The Context is resolved first, so a failing Context binding surfaces here before any AppPref
    // is built.
    return proxyProvideAppPref(module, contextProvider.get());
  }

  public static AppModule_ProvideAppPrefFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideAppPrefFactory(module, contextProvider);
  }

  public static AppPref proxyProvideAppPref(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideAppPref(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
