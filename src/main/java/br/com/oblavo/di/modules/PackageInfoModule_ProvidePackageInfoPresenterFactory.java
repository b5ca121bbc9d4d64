/*
 * Builds PackageInfoPresenter from a PackageInfoModule and six providers. get() forwards the
 * stored fields to the static provideInstance, which resolves every provider and passes the values
 * to the proxy. The proxy calls providePackageInfoPresenter and rejects a null result. create
 * builds the factory from the same seven arguments.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PackageInfoModule_ProvidePackageInfoPresenterFactory implements Factory<PackageInfoPresenter> {
  private final PackageInfoModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPref> prefProvider;

  private final Provider<AgregadorApi> apiProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AppAnalytics> appAnalyticsProvider;

  private final Provider<ApiCache> apiCacheProvider;

  public PackageInfoModule_ProvidePackageInfoPresenterFactory(
      PackageInfoModule module,
      Provider<Context> contextProvider,
      Provider<AppPref> prefProvider,
      Provider<AgregadorApi> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefProvider = prefProvider;
    this.apiProvider = apiProvider;
    this.eventBusProvider = eventBusProvider;
    this.appAnalyticsProvider = appAnalyticsProvider;
    this.apiCacheProvider = apiCacheProvider;
  }

  @Override
  public PackageInfoPresenter get() {
    // Nothing is cached, so each get() yields whatever the module method returns for freshly
    // resolved dependencies.
    return provideInstance(module, contextProvider, prefProvider, apiProvider, eventBusProvider, appAnalyticsProvider, apiCacheProvider);
  }

  public static PackageInfoPresenter provideInstance(
      PackageInfoModule module,
      Provider<Context> contextProvider,
      Provider<AppPref> prefProvider,
      Provider<AgregadorApi> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    // Providers are queried left to right, Context first and ApiCache last. If, for example, the
    // AgregadorApi provider throws, the EventBus, AppAnalytics and ApiCache providers are never
    // asked and no presenter is built.
    return proxyProvidePackageInfoPresenter(module, contextProvider.get(), prefProvider.get(), apiProvider.get(), eventBusProvider.get(), appAnalyticsProvider.get(), apiCacheProvider.get());
  }

  public static PackageInfoModule_ProvidePackageInfoPresenterFactory create(
      PackageInfoModule module,
      Provider<Context> contextProvider,
      Provider<AppPref> prefProvider,
      Provider<AgregadorApi> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    return new PackageInfoModule_ProvidePackageInfoPresenterFactory(module, contextProvider, prefProvider, apiProvider, eventBusProvider, appAnalyticsProvider, apiCacheProvider);
  }

  public static PackageInfoPresenter proxyProvidePackageInfoPresenter(
      PackageInfoModule instance,
      Context context,
      AppPref appPref,
      AgregadorApi agregadorApi,
      EventBus eventBus,
      AppAnalytics appAnalytics,
      ApiCache apiCache) {
    // A null from providePackageInfoPresenter becomes a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.providePackageInfoPresenter(context, appPref, agregadorApi, eventBus, appAnalytics, apiCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
