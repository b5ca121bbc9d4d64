/*
 * Dagger Factory that builds NpsRepositoryLocal from a SharedPreferences provider. get() and
 * provideInstance resolve the preferences when an instance is requested, create wraps a provider
 * into a factory, and newNpsRepositoryLocal builds directly from preferences the caller already
 * holds.
 */
package br.com.fs.nps.respository;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NpsRepositoryLocal_Factory implements Factory<NpsRepositoryLocal> {
  private final Provider<SharedPreferences> preferencesProvider;

  public NpsRepositoryLocal_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NpsRepositoryLocal get() {
    return provideInstance(preferencesProvider);
  }

  public static NpsRepositoryLocal provideInstance(
      Provider<SharedPreferences> preferencesProvider) {
    // The preferences are fetched only here, at request time, never when the factory is
    // constructed.
    return new NpsRepositoryLocal(preferencesProvider.get());
  }

  public static NpsRepositoryLocal_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new NpsRepositoryLocal_Factory(preferencesProvider);
  }

  public static NpsRepositoryLocal newNpsRepositoryLocal(SharedPreferences preferences) {
    return new NpsRepositoryLocal(preferences);
  }
}
