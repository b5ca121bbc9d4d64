/*
 * Factory returning the SharedPreferences from NpsModule.providesPreferences on each get call.
 * DaggerNpsComponent uses its static proxy directly. A null result throws NullPointerException.
 */
package br.com.fs.nps.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NpsModule_ProvidesPreferencesFactory implements Factory<SharedPreferences> {
  private final NpsModule module;

  public NpsModule_ProvidesPreferencesFactory(NpsModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module);
  }

  public static SharedPreferences provideInstance(NpsModule module) {
    return proxyProvidesPreferences(module);
  }

  public static NpsModule_ProvidesPreferencesFactory create(NpsModule module) {
    return new NpsModule_ProvidesPreferencesFactory(module);
  }

  public static SharedPreferences proxyProvidesPreferences(NpsModule instance) {
    return Preconditions.checkNotNull(instance.providesPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
