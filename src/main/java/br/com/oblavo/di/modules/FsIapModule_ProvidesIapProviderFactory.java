/*
 * Dagger Factory for IapProvider that needs no dependencies. get() and provideInstance both end in
 * proxyProvidesIapProvider, which calls FsIapModule.providesIapProvider and refuses a null result.
 */
package br.com.oblavo.di.modules;

import com.fs.inapp.features.iap.provider.IapProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FsIapModule_ProvidesIapProviderFactory implements Factory<IapProvider> {
  private final FsIapModule module;

  public FsIapModule_ProvidesIapProviderFactory(FsIapModule module) {
    this.module = module;
  }

  @Override
  public IapProvider get() {
    return provideInstance(module);
  }

  public static IapProvider provideInstance(FsIapModule module) {
    return proxyProvidesIapProvider(module);
  }

  public static FsIapModule_ProvidesIapProviderFactory create(FsIapModule module) {
    return new FsIapModule_ProvidesIapProviderFactory(module);
  }

  public static IapProvider proxyProvidesIapProvider(FsIapModule instance) {
    // A null from the module method raises a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.providesIapProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
