/*
 * Produces NpsRules by resolving a Context from its provider and passing it to
 * FsNpsModule.providesNpsRules. get() delegates to provideInstance, which delegates to the
 * null-checking proxy. create is the static way to build the factory from a module and a Context
 * provider.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.fs.nps.rules.NpsRules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FsNpsModule_ProvidesNpsRulesFactory implements Factory<NpsRules> {
  private final FsNpsModule module;

  private final Provider<Context> contextProvider;

  public FsNpsModule_ProvidesNpsRulesFactory(
      FsNpsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NpsRules get() {
    return provideInstance(module, contextProvider);
  }

  public static NpsRules provideInstance(FsNpsModule module, Provider<Context> contextProvider) {
    // The Context is resolved again on each call because this factory keeps no instance.
    return proxyProvidesNpsRules(module, contextProvider.get());
  }

  public static FsNpsModule_ProvidesNpsRulesFactory create(
      FsNpsModule module, Provider<Context> contextProvider) {
    return new FsNpsModule_ProvidesNpsRulesFactory(module, contextProvider);
  }

  public static NpsRules proxyProvidesNpsRules(FsNpsModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providesNpsRules(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
