/*
 * Resolves the five dependencies of CloudStorageModule.provideCloudStoragePresenter, calls that
 * method, and fails on a null presenter. The constructor and create only store the module and
 * providers, and nothing is resolved until get. get forwards to provideInstance, which calls each
 * provider's get in argument order and passes the results to proxyProvideCloudStoragePresenter.
 * The static methods let a component follow the same path without a factory instance.
 */
package br.com.oblavo.di.modules;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CloudStorageModule_ProvideCloudStoragePresenterFactory
    implements Factory<CloudStoragePresenter> {
  private final CloudStorageModule module;

  private final Provider<AgregadorApi> apiProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AppPref> appPrefProvider;

  private final Provider<AppAnalytics> appAnalyticsProvider;

  private final Provider<ApiCache> apiCacheProvider;

  public CloudStorageModule_ProvideCloudStoragePresenterFactory(
      CloudStorageModule module,
      Provider<AgregadorApi> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.eventBusProvider = eventBusProvider;
    this.appPrefProvider = appPrefProvider;
    this.appAnalyticsProvider = appAnalyticsProvider;
    this.apiCacheProvider = apiCacheProvider;
  }

  @Override
  public CloudStoragePresenter get() {
    return provideInstance(
        module,
        apiProvider,
        eventBusProvider,
        appPrefProvider,
        appAnalyticsProvider,
        apiCacheProvider);
  }

  public static CloudStoragePresenter provideInstance(
      CloudStorageModule module,
      Provider<AgregadorApi> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    // Java evaluates these arguments left to right, so the providers run in the order API, event
    // bus, preferences, analytics, cache, each once per call. Unscoped bindings such as ApiCache
    // therefore give a fresh object for every presenter built.
    return proxyProvideCloudStoragePresenter(
        module,
        apiProvider.get(),
        eventBusProvider.get(),
        appPrefProvider.get(),
        appAnalyticsProvider.get(),
        apiCacheProvider.get());
  }

  public static CloudStorageModule_ProvideCloudStoragePresenterFactory create(
      CloudStorageModule module,
      Provider<AgregadorApi> apiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AppPref> appPrefProvider,
      Provider<AppAnalytics> appAnalyticsProvider,
      Provider<ApiCache> apiCacheProvider) {
    return new CloudStorageModule_ProvideCloudStoragePresenterFactory(
        module,
        apiProvider,
        eventBusProvider,
        appPrefProvider,
        appAnalyticsProvider,
        apiCacheProvider);
  }

  public static CloudStoragePresenter proxyProvideCloudStoragePresenter(
      CloudStorageModule instance,
      AgregadorApi mApi,
      EventBus mEventBus,
      AppPref pref,
      AppAnalytics analytics,
      ApiCache apiCache) {
    // The module method adds the weak view reference it holds itself, which is why no view
    // provider appears among this factory's fields.
    return Preconditions.checkNotNull(
        instance.provideCloudStoragePresenter(mApi, mEventBus, pref, analytics, apiCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
