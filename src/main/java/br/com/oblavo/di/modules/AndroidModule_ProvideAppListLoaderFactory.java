/*
 * Connects AndroidModule.provideAppListLoader to the graph. get resolves a Context from the
 * injected provider, hands it to the module, and null-checks the PackageInfoLoader that comes
 * back. The static provideInstance and proxy methods let a caller run the same steps without
 * holding a factory instance.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.oblavo.android.pm.PackageInfoLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideAppListLoaderFactory implements Factory<PackageInfoLoader> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideAppListLoaderFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageInfoLoader get() {
    return provideInstance(module, contextProvider);
  }

  public static PackageInfoLoader provideInstance(
      AndroidModule module, Provider<Context> contextProvider) {
    // The Context is fetched on each call rather than in the constructor, so whatever binding
    // backs contextProvider decides which Context the loader receives.
    return proxyProvideAppListLoader(module, contextProvider.get());
  }

  public static AndroidModule_ProvideAppListLoaderFactory create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideAppListLoaderFactory(module, contextProvider);
  }

  public static PackageInfoLoader proxyProvideAppListLoader(AndroidModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideAppListLoader(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
