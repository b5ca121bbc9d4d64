/*
 * Supplies TutorialRepository objects to Dagger: get() passes the module and the ApiCache provider
 * to provideInstance, which fetches an ApiCache and calls proxyProvideTutorialRepository. The
 * proxy invokes TutorialModule.provideTutorialRepository, so each call builds a new repository
 * over that cache.
 */
package br.com.oblavo.di.modules;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialModule_ProvideTutorialRepositoryFactory implements Factory<TutorialRepository> {
  private final TutorialModule module;

  private final Provider<ApiCache> apiCacheProvider;

  public TutorialModule_ProvideTutorialRepositoryFactory(TutorialModule module,
      Provider<ApiCache> apiCacheProvider) {
    this.module = module;
    this.apiCacheProvider = apiCacheProvider;
  }

  @Override
  public TutorialRepository get() {
    return provideInstance(module, apiCacheProvider);
  }

  public static TutorialRepository provideInstance(TutorialModule module,
      Provider<ApiCache> apiCacheProvider) {
    // The cache is fetched per call; whether repositories share one ApiCache depends on how that
    // provider is bound.
    return proxyProvideTutorialRepository(module, apiCacheProvider.get());
  }

  public static TutorialModule_ProvideTutorialRepositoryFactory create(TutorialModule module,
      Provider<ApiCache> apiCacheProvider) {
    return new TutorialModule_ProvideTutorialRepositoryFactory(module, apiCacheProvider);
  }

  public static TutorialRepository proxyProvideTutorialRepository(TutorialModule instance,
      ApiCache apiCache) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideTutorialRepository(apiCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
