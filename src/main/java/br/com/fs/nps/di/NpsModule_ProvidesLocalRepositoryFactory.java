/*
 * Factory that builds an NpsRepositoryLocal by taking SharedPreferences from its provider and
 * passing them to NpsModule.providesLocalRepository. Each get call fetches the preferences and
 * calls the module again, so any sharing depends on the provider and the module. A null repository
 * from the module throws NullPointerException.
 */
package br.com.fs.nps.di;

import android.content.SharedPreferences;

import br.com.fs.nps.respository.NpsRepositoryLocal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NpsModule_ProvidesLocalRepositoryFactory implements Factory<NpsRepositoryLocal> {
  private final NpsModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public NpsModule_ProvidesLocalRepositoryFactory(NpsModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NpsRepositoryLocal get() {
    return provideInstance(module, preferencesProvider);
  }

  public static NpsRepositoryLocal provideInstance(NpsModule module,
      Provider<SharedPreferences> preferencesProvider) {
    // The preferences provider is consulted only when an instance is requested, not when the
    // factory is created.
    return proxyProvidesLocalRepository(module, preferencesProvider.get());
  }

  public static NpsModule_ProvidesLocalRepositoryFactory create(NpsModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new NpsModule_ProvidesLocalRepositoryFactory(module, preferencesProvider);
  }

  public static NpsRepositoryLocal proxyProvidesLocalRepository(NpsModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.providesLocalRepository(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
