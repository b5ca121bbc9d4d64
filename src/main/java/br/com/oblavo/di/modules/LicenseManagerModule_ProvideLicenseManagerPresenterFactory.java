/*
 * Builds LicenseManagerPresenter from a LicenseManagerModule and six providers. get() passes the
 * stored module and providers to the static provideInstance, which resolves each provider once and
 * hands the values to the proxy. The proxy calls provideLicenseManagerPresenter and throws if it
 * returns null. create builds a factory from the same seven arguments.
 */
package br.com.oblavo.di.modules;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.LicenseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LicenseManagerModule_ProvideLicenseManagerPresenterFactory implements Factory<LicenseManagerPresenter> {
  private final LicenseManagerModule module;

  private final Provider<LicenseApi> apiProvider;

  private final Provider<AgregadorApi> agregadorApiProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AppPref> appPrefProvider;

  private final Provider<AppAnalytics> appAnalyticsProvider;

  private final Provider<ApiCache> apiCacheProvider;

  public LicenseManagerModule_ProvideLicenseManagerPresenterFactory(
      LicenseManagerModule module,
      Provider<LicenseApi> apiProvider,
      Provider<AgregadorApi> agregadorApiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.agregadorApiProvider = agregadorApiProvider;
    this.eventBusProvider = eventBusProvider;
    this.appPrefProvider = appPrefProvider;
    this.appAnalyticsProvider = appAnalyticsProvider;
    this.apiCacheProvider = apiCacheProvider;
  }

  @Override
  public LicenseManagerPresenter get() {
    // Each call to get() resolves all six providers again, since this factory stores no presenter.
    return provideInstance(module, apiProvider, agregadorApiProvider, eventBusProvider, appPrefProvider, appAnalyticsProvider, apiCacheProvider);
  }

  public static LicenseManagerPresenter provideInstance(
      LicenseManagerModule module,
      Provider<LicenseApi> apiProvider,
      Provider<AgregadorApi> agregadorApiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    // Providers are resolved left to right in parameter order, so the LicenseApi provider goes
    // first and the ApiCache provider last. If one of them throws, the later ones are not queried
    // and the module method is not called.
    return proxyProvideLicenseManagerPresenter(module, apiProvider.get(), agregadorApiProvider.get(), eventBusProvider.get(), appPrefProvider.get(), appAnalyticsProvider.get(), apiCacheProvider.get());
  }

  public static LicenseManagerModule_ProvideLicenseManagerPresenterFactory create(
      LicenseManagerModule module,
      Provider<LicenseApi> apiProvider,
      Provider<AgregadorApi> agregadorApiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    return new LicenseManagerModule_ProvideLicenseManagerPresenterFactory(module, apiProvider, agregadorApiProvider, eventBusProvider, appPrefProvider, appAnalyticsProvider, apiCacheProvider);
  }

  public static LicenseManagerPresenter proxyProvideLicenseManagerPresenter(
      LicenseManagerModule instance,
      LicenseApi api,
      AgregadorApi agregadorApi,
      EventBus eventBus,
      AppPref appPref,
      AppAnalytics analytics,
      ApiCache apiCache) {
    // Arguments are passed in the module method's own parameter order, which is also this proxy's
    // order. A null presenter triggers a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLicenseManagerPresenter(api, agregadorApi, eventBus, appPref, analytics, apiCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
