/*
 * Provides WebFilter by passing the Context from contextProvider to
 * FsGuardModule.providesWebFilter, which reads the filter's strings from app resources. The
 * binding is unscoped, so each get, including the one made for each FsGuard construction, yields a
 * new WebFilter. A null from the module throws via Preconditions.checkNotNull.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.fs.guard.model.WebFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FsGuardModule_ProvidesWebFilterFactory implements Factory<WebFilter> {
  private final FsGuardModule module;

  private final Provider<Context> contextProvider;

  public FsGuardModule_ProvidesWebFilterFactory(
      FsGuardModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WebFilter get() {
    return provideInstance(module, contextProvider);
  }

  public static WebFilter provideInstance(
      FsGuardModule module, Provider<Context> contextProvider) {
    // The Context is resolved on each call and is used only to reach the resources.
    return proxyProvidesWebFilter(module, contextProvider.get());
  }

  public static FsGuardModule_ProvidesWebFilterFactory create(
      FsGuardModule module, Provider<Context> contextProvider) {
    return new FsGuardModule_ProvidesWebFilterFactory(module, contextProvider);
  }

  public static WebFilter proxyProvidesWebFilter(FsGuardModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesWebFilter(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
