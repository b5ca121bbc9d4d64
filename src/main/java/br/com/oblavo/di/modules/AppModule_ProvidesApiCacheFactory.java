/*
 * Delivers ApiCache by calling AppModule.providesApiCache, which builds a new cache from the
 * module's stored Context. For that reason this factory needs no provider, and each get returns a
 * distinct ApiCache. A null from the module throws through Preconditions.checkNotNull with the
 * message below.
 */
package br.com.oblavo.di.modules;

import br.com.fs.core.cache.ApiCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApiCacheFactory implements Factory<ApiCache> {
  private final AppModule module;

  public AppModule_ProvidesApiCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiCache get() {
    return provideInstance(module);
  }

  public static ApiCache provideInstance(AppModule module) {
    return proxyProvidesApiCache(module);
  }

  public static AppModule_ProvidesApiCacheFactory create(AppModule module) {
    return new AppModule_ProvidesApiCacheFactory(module);
  }

  public static ApiCache proxyProvidesApiCache(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesApiCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
