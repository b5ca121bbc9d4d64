/*
 * Supplies AppAnalytics by calling the module's providedAppAnalytics on every get, through
 * provideInstance and the proxy method. The factory holds no result between calls.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.analytics.AppAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvidedAppAnalyticsFactory implements Factory<AppAnalytics> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvidedAppAnalyticsFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public AppAnalytics get() {
    return provideInstance(module);
  }

  public static AppAnalytics provideInstance(AnalyticsModule module) {
    return proxyProvidedAppAnalytics(module);
  }

  public static AnalyticsModule_ProvidedAppAnalyticsFactory create(AnalyticsModule module) {
    return new AnalyticsModule_ProvidedAppAnalyticsFactory(module);
  }

  public static AppAnalytics proxyProvidedAppAnalytics(AnalyticsModule instance) {
    // A null from the module throws NullPointerException with the message below, so it never
    // enters the graph.
    return Preconditions.checkNotNull(
        instance.providedAppAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
