/*
 * Feeds BrowserInfoLoader into the graph. get resolves a Context through contextProvider, passes
 * it to AndroidModule.provideBrowserInfoLoader, and rejects a null result via
 * Preconditions.checkNotNull. That module method is unscoped and calls new each time, so every get
 * yields a fresh loader unless something caches this factory's output.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.oblavo.android.pm.BrowserInfoLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideBrowserInfoLoaderFactory
    implements Factory<BrowserInfoLoader> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideBrowserInfoLoaderFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BrowserInfoLoader get() {
    return provideInstance(module, contextProvider);
  }

  public static BrowserInfoLoader provideInstance(
      AndroidModule module, Provider<Context> contextProvider) {
    // Resolving the Context here rather than at construction defers it until a loader is actually
    // requested.
    return proxyProvideBrowserInfoLoader(module, contextProvider.get());
  }

  public static AndroidModule_ProvideBrowserInfoLoaderFactory create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideBrowserInfoLoaderFactory(module, contextProvider);
  }

  public static BrowserInfoLoader proxyProvideBrowserInfoLoader(
      AndroidModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideBrowserInfoLoader(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
