/*
 * Factory that gets NpsHelpChannels from an NpsHelpChannelsModule on every get call, with no
 * caching, and throws NullPointerException if the module returns null. create builds a reusable
 * instance, while the static proxy method serves callers that hold only the module.
 */
package br.com.fs.nps.di;

import br.com.fs.nps.rules.NpsHelpChannels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NpsHelpChannelsModule_ProvidesNpsHelpChannelsFactory implements Factory<NpsHelpChannels> {
  private final NpsHelpChannelsModule module;

  public NpsHelpChannelsModule_ProvidesNpsHelpChannelsFactory(NpsHelpChannelsModule module) {
    this.module = module;
  }

  @Override
  public NpsHelpChannels get() {
    return provideInstance(module);
  }

  public static NpsHelpChannels provideInstance(NpsHelpChannelsModule module) {
    return proxyProvidesNpsHelpChannels(module);
  }

  public static NpsHelpChannelsModule_ProvidesNpsHelpChannelsFactory create(
      NpsHelpChannelsModule module) {
    return new NpsHelpChannelsModule_ProvidesNpsHelpChannelsFactory(module);
  }

  public static NpsHelpChannels proxyProvidesNpsHelpChannels(NpsHelpChannelsModule instance) {
    return Preconditions.checkNotNull(instance.providesNpsHelpChannels(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
