/*
 * Builds and holds the dependency graph for the app's security features: application and context,
 * preferences, event bus, HTTP clients and REST APIs, analytics, and the guard with its
 * notification centers. The Builder collects the modules, and initialize then wires one provider
 * per dependency, each given the providers it needs, so asking for a top-level object builds its
 * whole chain on first use. Most providers are wrapped by DoubleCheck and hand out one instance
 * for the life of this component; the web filter, NPS rules and API cache are obtained anew on
 * each request. Accessors expose the graph, and the inject methods fill fields of receivers,
 * activities, fragments and services.
 */
package br.com.oblavo.di.component;

import android.content.Context;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.guard.FsGuard;
import br.com.fs.guard.callbacks.GuardStateOrchestrator;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.OblaVo;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.android.push.RtpNotificationCenter;
import br.com.oblavo.android.push.WifiSecurityNotificationCenter;
import br.com.oblavo.android.receivers.NetworkStatusReceiver;
import br.com.oblavo.android.receivers.NetworkStatusReceiver_MembersInjector;
import br.com.oblavo.android.services.FsPushNotificationService;
import br.com.oblavo.android.services.FsPushNotificationService_MembersInjector;
import br.com.oblavo.android.services.FsSdkService;
import br.com.oblavo.android.services.FsSdkService_MembersInjector;
import br.com.oblavo.android.services.GuardBackgroundScannerService;
import br.com.oblavo.android.services.GuardBackgroundScannerService_MembersInjector;
import br.com.oblavo.android.services.VirusSuspicionDetectorService;
import br.com.oblavo.android.services.VirusSuspicionDetectorService_MembersInjector;
import br.com.oblavo.di.modules.AnalyticsModule;
import br.com.oblavo.di.modules.AnalyticsModule_ProvidedAppAnalyticsFactory;
import br.com.oblavo.di.modules.AppModule;
import br.com.oblavo.di.modules.AppModule_ProvideAppPrefFactory;
import br.com.oblavo.di.modules.AppModule_ProvideApplicationFactory;
import br.com.oblavo.di.modules.AppModule_ProvideContextFactory;
import br.com.oblavo.di.modules.AppModule_ProvideEventBusFactory;
import br.com.oblavo.di.modules.AppModule_ProvidesApiCacheFactory;
import br.com.oblavo.di.modules.FsGuardModule;
import br.com.oblavo.di.modules.FsGuardModule_ProvidesFsGuardFactory;
import br.com.oblavo.di.modules.FsGuardModule_ProvidesGuardOrchestratorFactory;
import br.com.oblavo.di.modules.FsGuardModule_ProvidesNotificationFactory;
import br.com.oblavo.di.modules.FsGuardModule_ProvidesWebFilterFactory;
import br.com.oblavo.di.modules.FsGuardModule_ProvidesWifiNotificationFactory;
import br.com.oblavo.di.modules.FsNpsModule;
import br.com.oblavo.di.modules.FsNpsModule_ProvidesNpsRulesFactory;
import br.com.oblavo.di.modules.RestModule;
import br.com.oblavo.di.modules.RestModule_ProvideFsApiFactory;
import br.com.oblavo.di.modules.RestModule_ProvideIsLoggerEnabledFactory;
import br.com.oblavo.di.modules.RestModule_ProvideLicenceManagerApiFactory;
import br.com.oblavo.di.modules.RestModule_ProvideOAuth2ApiFactory;
import br.com.oblavo.di.modules.RestModule_ProvideOkHttpClientFactory;
import br.com.oblavo.di.modules.RestModule_ProvideProtectedOkHttpClientFactory;
import br.com.oblavo.di.modules.RestModule_ProvideProtectedOkHttpClientLicenseManagerFactory;
import br.com.oblavo.di.modules.RestModule_ProvideSubscriptionApiFactory;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.LicenseApi;
import br.com.oblavo.rest.api.OAuthApi;
import br.com.oblavo.rest.api.SubscriptionApi;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public final class DaggerFsSecurityComponent implements FsSecurityComponent {
  private Provider<OblaVo> provideApplicationProvider;

  private Provider<Context> provideContextProvider;

  private Provider<AppPref> provideAppPrefProvider;

  private Provider<EventBus> provideEventBusProvider;

  /**
   * Kept as a field along with appModule below because providesNpsRules and provideApiCache call
   * into these modules directly after initialize, rather than through a stored provider.
   */
  private FsNpsModule fsNpsModule;

  private AppModule appModule;

  private Provider<Boolean> provideIsLoggerEnabledProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<OAuthApi> provideOAuth2ApiProvider;

  private Provider<OkHttpClient> provideProtectedOkHttpClientProvider;

  private Provider<AgregadorApi> provideFsApiProvider;

  private Provider<OkHttpClient> provideProtectedOkHttpClientLicenseManagerProvider;

  private Provider<LicenseApi> provideLicenceManagerApiProvider;

  private Provider<SubscriptionApi> provideSubscriptionApiProvider;

  private Provider<AppAnalytics> providedAppAnalyticsProvider;

  /**
   * Held as the concrete factory type and not wrapped in DoubleCheck, so each get would build a
   * new web filter; it is only read by the cached FsGuard provider, so one filter is built per
   * component.
   */
  private FsGuardModule_ProvidesWebFilterFactory providesWebFilterProvider;

  private Provider<RtpNotificationCenter> providesNotificationProvider;

  private Provider<WifiSecurityNotificationCenter> providesWifiNotificationProvider;

  private Provider<GuardStateOrchestrator> providesGuardOrchestratorProvider;

  private Provider<FsGuard> providesFsGuardProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked or defaulted
   * every module.
   */
  private DaggerFsSecurityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider captures the providers it depends on at the moment it is created,
   * so a dependency must be assigned before any line that passes it. Moving, for example, the
   * context provider below the AppPref one would hand the AppPref factory a null provider.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck.provider makes the factory run at most once, then returns the same instance on
    // every get, locking so that concurrent first calls still produce a single instance.
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    this.provideAppPrefProvider =
        DoubleCheck.provider(
            AppModule_ProvideAppPrefFactory.create(builder.appModule, provideContextProvider));

    this.provideEventBusProvider =
        DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(builder.appModule));

    this.fsNpsModule = builder.fsNpsModule;

    this.appModule = builder.appModule;

    // The logging flag is derived from AppPref and cached, so it keeps the value it had on first
    // use; all three OkHttpClient variants below are built from it.
    this.provideIsLoggerEnabledProvider =
        DoubleCheck.provider(
            RestModule_ProvideIsLoggerEnabledFactory.create(
                builder.restModule, provideAppPrefProvider));

    // This client serves the OAuth and subscription APIs.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            RestModule_ProvideOkHttpClientFactory.create(
                builder.restModule, provideIsLoggerEnabledProvider));

    this.provideOAuth2ApiProvider =
        DoubleCheck.provider(
            RestModule_ProvideOAuth2ApiFactory.create(builder.restModule, provideOkHttpClientProvider));

    // A separate client for the main FS API; the license manager API gets a third client built the
    // same way from the logging flag. Example chain: provideFsApi calls get on
    // provideFsApiProvider, which first needs this client, which needs the flag, which needs
    // AppPref, which needs the Context from AppModule.
    this.provideProtectedOkHttpClientProvider =
        DoubleCheck.provider(
            RestModule_ProvideProtectedOkHttpClientFactory.create(
                builder.restModule, provideIsLoggerEnabledProvider));

    this.provideFsApiProvider =
        DoubleCheck.provider(
            RestModule_ProvideFsApiFactory.create(
                builder.restModule, provideProtectedOkHttpClientProvider));

    this.provideProtectedOkHttpClientLicenseManagerProvider =
        DoubleCheck.provider(
            RestModule_ProvideProtectedOkHttpClientLicenseManagerFactory.create(
                builder.restModule, provideIsLoggerEnabledProvider));

    this.provideLicenceManagerApiProvider =
        DoubleCheck.provider(
            RestModule_ProvideLicenceManagerApiFactory.create(
                builder.restModule, provideProtectedOkHttpClientLicenseManagerProvider));

    this.provideSubscriptionApiProvider =
        DoubleCheck.provider(
            RestModule_ProvideSubscriptionApiFactory.create(
                builder.restModule, provideOkHttpClientProvider));

    // Analytics depends only on its module, so nothing else in the graph has to be built for it.
    this.providedAppAnalyticsProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvidedAppAnalyticsFactory.create(builder.analyticsModule));

    this.providesWebFilterProvider =
        FsGuardModule_ProvidesWebFilterFactory.create(builder.fsGuardModule, provideContextProvider);

    this.providesNotificationProvider =
        DoubleCheck.provider(
            FsGuardModule_ProvidesNotificationFactory.create(
                builder.fsGuardModule, provideContextProvider));

    this.providesWifiNotificationProvider =
        DoubleCheck.provider(
            FsGuardModule_ProvidesWifiNotificationFactory.create(
                builder.fsGuardModule, provideContextProvider));

    // The orchestrator joins the context, event bus, both notification centers and preferences;
    // since it is cached, every FsGuard user shares this one orchestrator and these notification
    // centers.
    this.providesGuardOrchestratorProvider =
        DoubleCheck.provider(
            FsGuardModule_ProvidesGuardOrchestratorFactory.create(
                builder.fsGuardModule,
                provideContextProvider,
                provideEventBusProvider,
                providesNotificationProvider,
                providesWifiNotificationProvider,
                provideAppPrefProvider));

    // The end of the guard chain: the first get builds the context, web filter and orchestrator as
    // needed, and later calls return the same FsGuard.
    this.providesFsGuardProvider =
        DoubleCheck.provider(
            FsGuardModule_ProvidesFsGuardFactory.create(
                builder.fsGuardModule,
                provideContextProvider,
                providesWebFilterProvider,
                providesGuardOrchestratorProvider));
  }

  /**
   * Accessors like this one return the cached instance from their provider, building it and its
   * dependencies on the first call.
   */
  @Override
  public OblaVo provideApplication() {
    return provideApplicationProvider.get();
  }

  @Override
  public Context provideContext() {
    return provideContextProvider.get();
  }

  @Override
  public AppPref provideAppPref() {
    return provideAppPrefProvider.get();
  }

  @Override
  public EventBus provideEventBus() {
    return provideEventBusProvider.get();
  }

  /**
   * Not cached here: each call asks the module for NpsRules, passing the cached context.
   */
  @Override
  public NpsRules providesNpsRules() {
    return FsNpsModule_ProvidesNpsRulesFactory.proxyProvidesNpsRules(
        fsNpsModule, provideContextProvider.get());
  }

  /**
   * Also not cached at this level; whether repeated calls yield one shared ApiCache depends on
   * AppModule.
   */
  @Override
  public ApiCache provideApiCache() {
    return AppModule_ProvidesApiCacheFactory.proxyProvidesApiCache(appModule);
  }

  @Override
  public OAuthApi provideOAuth2Api() {
    return provideOAuth2ApiProvider.get();
  }

  @Override
  public AgregadorApi provideFsApi() {
    return provideFsApiProvider.get();
  }

  @Override
  public LicenseApi provideLicenceManagerApi() {
    return provideLicenceManagerApiProvider.get();
  }

  @Override
  public SubscriptionApi provideSubscriptionApi() {
    return provideSubscriptionApiProvider.get();
  }

  @Override
  public AppAnalytics providedAppAnalytics() {
    return providedAppAnalyticsProvider.get();
  }

  @Override
  public FsGuard provideFsGuard() {
    return providesFsGuardProvider.get();
  }

  @Override
  public void inject(NetworkStatusReceiver networkStatusReceiver) {
    injectNetworkStatusReceiver(networkStatusReceiver);
  }

  @Override
  public void inject(AbstractActivity abstractActivity) {
    injectAbstractActivity(abstractActivity);
  }

  @Override
  public void inject(AbstractFragment abstractFragment) {
    injectAbstractFragment(abstractFragment);
  }

  @Override
  public void inject(VirusSuspicionDetectorService service) {
    injectVirusSuspicionDetectorService(service);
  }

  @Override
  public void inject(FsPushNotificationService service) {
    injectFsPushNotificationService(service);
  }

  @Override
  public void inject(FsSdkService fsSdkService) {
    injectFsSdkService(fsSdkService);
  }

  @Override
  public void inject(GuardBackgroundScannerService guardBackgroundScannerService) {
    injectGuardBackgroundScannerService(guardBackgroundScannerService);
  }

  /**
   * Each inject helper sets fields on an object that already exists, through its MembersInjector,
   * and returns it; injecting the same object twice simply reassigns the same cached instances.
   */
  private NetworkStatusReceiver injectNetworkStatusReceiver(NetworkStatusReceiver instance) {
    NetworkStatusReceiver_MembersInjector.injectFsGuard(instance, providesFsGuardProvider.get());
    NetworkStatusReceiver_MembersInjector.injectAppPref(instance, provideAppPrefProvider.get());
    return instance;
  }

  /**
   * The ApiCache and NpsRules are obtained from their modules on each injection, while the event
   * bus and preferences are the component-wide instances.
   */
  private AbstractActivity injectAbstractActivity(AbstractActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(
        instance, AppModule_ProvidesApiCacheFactory.proxyProvidesApiCache(appModule));
    AbstractActivity_MembersInjector.injectMEventBus(instance, provideEventBusProvider.get());
    AbstractActivity_MembersInjector.injectMPref(instance, provideAppPrefProvider.get());
    AbstractActivity_MembersInjector.injectNpsRules(instance, providesNpsRules());
    return instance;
  }

  /**
   * Fragments receive only the event bus.
   */
  private AbstractFragment injectAbstractFragment(AbstractFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * Every service that takes the guard gets the same cached FsGuard, so it shares that object's
   * state with the network receiver and the other services.
   */
  private VirusSuspicionDetectorService injectVirusSuspicionDetectorService(
      VirusSuspicionDetectorService instance) {
    VirusSuspicionDetectorService_MembersInjector.injectFsGuard(
        instance, providesFsGuardProvider.get());
    VirusSuspicionDetectorService_MembersInjector.injectMPref(
        instance, provideAppPrefProvider.get());
    VirusSuspicionDetectorService_MembersInjector.injectMAnalytics(
        instance, providedAppAnalyticsProvider.get());
    return instance;
  }

  private FsPushNotificationService injectFsPushNotificationService(
      FsPushNotificationService instance) {
    FsPushNotificationService_MembersInjector.injectMPref(
        instance, provideAppPrefProvider.get());
    return instance;
  }

  private FsSdkService injectFsSdkService(FsSdkService instance) {
    FsSdkService_MembersInjector.injectFsGuard(instance, providesFsGuardProvider.get());
    FsSdkService_MembersInjector.injectMPref(instance, provideAppPrefProvider.get());
    return instance;
  }

  private GuardBackgroundScannerService injectGuardBackgroundScannerService(
      GuardBackgroundScannerService instance) {
    GuardBackgroundScannerService_MembersInjector.injectMPref(
        instance, provideAppPrefProvider.get());
    GuardBackgroundScannerService_MembersInjector.injectFsGuard(
        instance, providesFsGuardProvider.get());
    GuardBackgroundScannerService_MembersInjector.injectMEventBus(
        instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * Collects module instances before build; each setter rejects null through
   * Preconditions.checkNotNull, so a null fails at the setter rather than at build.
   */
  public static final class Builder {
    private AppModule appModule;

    private FsNpsModule fsNpsModule;

    private RestModule restModule;

    private AnalyticsModule analyticsModule;

    private FsGuardModule fsGuardModule;

    private Builder() {}

    /**
     * AppModule, RestModule and AnalyticsModule have no default, and a missing one makes build
     * throw IllegalStateException naming it; FsNpsModule and FsGuardModule fall back to new
     * instances.
     */
    public FsSecurityComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (fsNpsModule == null) {
        this.fsNpsModule = new FsNpsModule();
      }
      if (restModule == null) {
        throw new IllegalStateException(RestModule.class.getCanonicalName() + " must be set");
      }
      if (analyticsModule == null) {
        throw new IllegalStateException(AnalyticsModule.class.getCanonicalName() + " must be set");
      }
      if (fsGuardModule == null) {
        this.fsGuardModule = new FsGuardModule();
      }
      return new DaggerFsSecurityComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder fsGuardModule(FsGuardModule fsGuardModule) {
      this.fsGuardModule = Preconditions.checkNotNull(fsGuardModule);
      return this;
    }

    public Builder fsNpsModule(FsNpsModule fsNpsModule) {
      this.fsNpsModule = Preconditions.checkNotNull(fsNpsModule);
      return this;
    }
  }
}
