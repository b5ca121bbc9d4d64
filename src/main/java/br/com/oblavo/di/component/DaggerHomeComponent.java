/*
 * Builds and wires the home screen's presenters, and injects dependencies into three activities
 * and three fragments. A Builder collects the modules and a parent FsSecurityComponent, checks
 * them, and hands itself to the private constructor, whose initialize step turns them into
 * providers. Shared app services (context, preferences, API clients, event bus, analytics, cache)
 * are requested from the parent on every use. Each presenter is created once per component and
 * reused. The inject helpers fill base-class fields first and then the screen's own fields, mixing
 * parent services with the cached presenters.
 */
package br.com.oblavo.di.component;

import android.content.Context;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.modules.CloudStorageModule;
import br.com.oblavo.di.modules.CloudStorageModule_ProvideCloudStoragePresenterFactory;
import br.com.oblavo.di.modules.DashboardModule;
import br.com.oblavo.di.modules.DashboardModule_ProvideDayNightThemePresenterFactory;
import br.com.oblavo.di.modules.FsVpnPresenterModule;
import br.com.oblavo.di.modules.FsVpnPresenterModule_ProvidesFsVpnPresenterFactory;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.OnBoardingModule_ProvideOnBoardingPresenterFactory;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.PackageInfoModule_ProvidePackageInfoPresenterFactory;
import br.com.oblavo.di.modules.ProvisioningModule;
import br.com.oblavo.di.modules.ProvisioningModule_ProvidesFsVpnProvisioningFactory;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.di.modules.SubscriptionModule_ProvideSubscriptionPresenterFactory;
import br.com.oblavo.di.modules.VpnClientModule;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.mvp.presenter.DashboardPresenter;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.OAuthApi;
import br.com.oblavo.rest.api.SubscriptionApi;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.home.activities.HomeActivity_MembersInjector;
import br.com.oblavo.ui.home.activities.VisionOfProtectionActivity;
import br.com.oblavo.ui.home.activities.VivoSecurityActivity;
import br.com.oblavo.ui.home.fragments.HomeFragment;
import br.com.oblavo.ui.home.fragments.HomeFragment_MembersInjector;
import br.com.oblavo.ui.home.fragments.VisionOfProtectionFragment;
import br.com.oblavo.ui.home.fragments.VisionOfProtectionFragment_MembersInjector;
import br.com.oblavo.ui.home.fragments.VivoSecurityFragment;
import br.com.oblavo.ui.home.fragments.VivoSecurityFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Every presenter getter and inject method relies on initialize having run in the constructor, so
 * usable instances come only from builder() followed by build().
 */
@SuppressWarnings("unchecked")
public final class DaggerHomeComponent implements HomeComponent {
  /**
   * Parent component kept for the inject helpers, which call it directly instead of going through
   * the adapter providers below.
   */
  private FsSecurityComponent fsSecurityComponent;

  /**
   * Each Provider of a presenter holds a DoubleCheck wrapper, so the first get builds the
   * presenter and every later get on this component returns that same object.
   */
  private Provider<CloudStoragePresenter> provideCloudStoragePresenterProvider;

  /**
   * Not wrapped in DoubleCheck, so nothing caches its result here and each get goes back to the
   * provisioning module; it is handed to the VPN presenter factory.
   */
  private ProvisioningModule_ProvidesFsVpnProvisioningFactory providesFsVpnProvisioningProvider;

  private Provider<PackageInfoPresenter> providePackageInfoPresenterProvider;

  private Provider<OnBoardingPresenter> provideOnBoardingPresenterProvider;

  private Provider<FsVpnPresenter> providesFsVpnPresenterProvider;

  private Provider<SubscriptionPresenter> provideSubscriptionPresenterProvider;

  /**
   * The adapter providers from here down forward each get to the parent component without caching,
   * so whatever the parent returns at that moment is what callers receive.
   */
  private ContextProvider provideContextProvider;

  private AppPrefProvider provideAppPrefProvider;

  private FsApiProvider provideFsApiProvider;

  private EventBusProvider provideEventBusProvider;

  private AppAnalyticsProvider providedAppAnalyticsProvider;

  private ApiCacheProvider provideApiCacheProvider;

  private OAuth2ApiProvider provideOAuth2ApiProvider;

  /**
   * Typed and exposed as DashboardPresenter; provideDarkLightThemePresenter, HomeActivity and
   * HomeFragment all share its single instance.
   */
  private Provider<DashboardPresenter> provideDayNightThemePresenterProvider;

  private SubscriptionApiProvider provideSubscriptionApiProvider;

  /**
   * Private so the Builder's checks in build always run first. The builder's modules and parent
   * are captured into fields and factories now, so reassigning builder fields afterwards does not
   * change this component.
   */
  private DaggerHomeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Adapters are created before the presenter factories because those factories take them as
    // arguments; they only store the parent reference, so nothing is fetched from the parent yet.
    this.provideContextProvider = new ContextProvider(builder.fsSecurityComponent);

    this.provideAppPrefProvider = new AppPrefProvider(builder.fsSecurityComponent);

    this.provideFsApiProvider = new FsApiProvider(builder.fsSecurityComponent);

    this.provideEventBusProvider = new EventBusProvider(builder.fsSecurityComponent);

    this.providedAppAnalyticsProvider = new AppAnalyticsProvider(builder.fsSecurityComponent);

    this.provideApiCacheProvider = new ApiCacheProvider(builder.fsSecurityComponent);

    // DoubleCheck makes this one instance per component. For example, HomeFragment and
    // VisionOfProtectionFragment injected from the same component, plus callers of
    // providePackageInfoPresenter, all receive the one PackageInfoPresenter built on the first
    // request.
    this.providePackageInfoPresenterProvider =
        DoubleCheck.provider(
            PackageInfoModule_ProvidePackageInfoPresenterFactory.create(
                builder.packageInfoModule,
                provideContextProvider,
                provideAppPrefProvider,
                provideFsApiProvider,
                provideEventBusProvider,
                providedAppAnalyticsProvider,
                provideApiCacheProvider));

    // Needs no context; receives the API, event bus, preferences, analytics and cache adapters,
    // and is cached the same way as the package-info presenter.
    this.provideCloudStoragePresenterProvider =
        DoubleCheck.provider(
            CloudStorageModule_ProvideCloudStoragePresenterFactory.create(
                builder.cloudStorageModule,
                provideFsApiProvider,
                provideEventBusProvider,
                provideAppPrefProvider,
                providedAppAnalyticsProvider,
                provideApiCacheProvider));

    // Created just before the onboarding presenter, which is its only user in this component.
    this.provideOAuth2ApiProvider = new OAuth2ApiProvider(builder.fsSecurityComponent);

    this.provideOnBoardingPresenterProvider =
        DoubleCheck.provider(
            OnBoardingModule_ProvideOnBoardingPresenterFactory.create(
                builder.onBoardingModule,
                provideOAuth2ApiProvider,
                provideEventBusProvider,
                providedAppAnalyticsProvider));

    // Depends only on preferences, so this presenter needs none of the network adapters.
    this.provideDayNightThemePresenterProvider =
        DoubleCheck.provider(
            DashboardModule_ProvideDayNightThemePresenterFactory.create(
                builder.dashboardModule, provideAppPrefProvider));

    // The module here may be the default instance that build supplies when none was set.
    this.providesFsVpnProvisioningProvider =
        ProvisioningModule_ProvidesFsVpnProvisioningFactory.create(builder.provisioningModule);

    // Cached like the other presenters, so HomeActivity and VisionOfProtectionFragment share one
    // FsVpnPresenter.
    this.providesFsVpnPresenterProvider =
        DoubleCheck.provider(
            FsVpnPresenterModule_ProvidesFsVpnPresenterFactory.create(
                builder.fsVpnPresenterModule, providesFsVpnProvisioningProvider));

    // No provider created above reads this field; it only has to be set before any inject call,
    // which the constructor ensures.
    this.fsSecurityComponent = builder.fsSecurityComponent;

    this.provideSubscriptionApiProvider = new SubscriptionApiProvider(builder.fsSecurityComponent);

    // No public getter returns this presenter; only injectHomeFragment asks for it, so it is built
    // the first time a HomeFragment is injected.
    this.provideSubscriptionPresenterProvider =
        DoubleCheck.provider(
            SubscriptionModule_ProvideSubscriptionPresenterFactory.create(
                builder.subscriptionModule, provideSubscriptionApiProvider));
  }

  /**
   * Returns the cached presenter, building it on the first request from any of its users.
   */
  public PackageInfoPresenter providePackageInfoPresenter() {
    return providePackageInfoPresenterProvider.get();
  }

  public CloudStoragePresenter provideCloudStoragePresenter() {
    return provideCloudStoragePresenterProvider.get();
  }

  public OnBoardingPresenter provideOnBoardingPresenter() {
    return provideOnBoardingPresenterProvider.get();
  }

  /**
   * Returns the same DashboardPresenter instance that the HomeActivity and HomeFragment injections
   * receive.
   */
  public DashboardPresenter provideDarkLightThemePresenter() {
    return provideDayNightThemePresenterProvider.get();
  }

  public FsVpnPresenter provideFsVpnPresenter() {
    return providesFsVpnPresenterProvider.get();
  }

  /**
   * Each public inject delegates to a private helper that returns the instance; the returned value
   * is dropped here.
   */
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  public void inject(HomeFragment fragment) {
    injectHomeFragment(fragment);
  }

  public void inject(VivoSecurityActivity activity) {
    injectVivoSecurityActivity(activity);
  }

  public void inject(VivoSecurityFragment fragment) {
    injectVivoSecurityFragment(fragment);
  }

  public void inject(VisionOfProtectionActivity activity) {
    injectVisionOfProtectionActivity(activity);
  }

  public void inject(VisionOfProtectionFragment fragment) {
    injectVisionOfProtectionFragment(fragment);
  }

  /**
   * Base-class fields are filled before HomeActivity's own, and every activity helper follows that
   * order. Each parent service is requested fresh and checked: a null from the parent throws
   * NullPointerException with the message below and leaves the activity partly injected.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectNpsRules(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.providesNpsRules(),
            "Cannot return null from a non-@Nullable component method"));
    // Getting the VPN presenter here may build it, if no earlier injection or getter has done so.
    HomeActivity_MembersInjector.injectVpnPresenter(instance, providesFsVpnPresenterProvider.get());
    HomeActivity_MembersInjector.injectFsGuard(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideFsGuard(),
            "Cannot return null from a non-@Nullable component method"));
    // Preferences are requested from the parent a second time for the subclass's own field; the
    // two calls are separate.
    HomeActivity_MembersInjector.injectMAppPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    HomeActivity_MembersInjector.injectMAnalytics(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.providedAppAnalytics(),
            "Cannot return null from a non-@Nullable component method"));
    // Same cached DashboardPresenter that HomeFragment and provideDarkLightThemePresenter hand
    // out.
    HomeActivity_MembersInjector.injectMDashboardPresenterPresenter(
        instance, provideDayNightThemePresenterProvider.get());
    return instance;
  }

  /**
   * Fragments get only the event bus from the base injector; everything else goes into
   * HomeFragment's own fields. The event bus is fetched twice, once for the base field and once
   * for mEvent.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    HomeFragment_MembersInjector.injectFsGuard(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideFsGuard(),
            "Cannot return null from a non-@Nullable component method"));
    HomeFragment_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    HomeFragment_MembersInjector.injectMEvent(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    HomeFragment_MembersInjector.injectMAnalytics(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.providedAppAnalytics(),
            "Cannot return null from a non-@Nullable component method"));
    // Five presenter injections follow. Each builds its presenter on the first HomeFragment
    // injection and reuses it afterwards, so later fragment instances share whatever state those
    // presenters hold.
    HomeFragment_MembersInjector.injectMPackageInfoPresenter(
        instance, providePackageInfoPresenterProvider.get());
    HomeFragment_MembersInjector.injectMCloudStoragePresenter(
        instance, provideCloudStoragePresenterProvider.get());
    HomeFragment_MembersInjector.injectMSubscriptionPresenter(
        instance, provideSubscriptionPresenterProvider.get());
    HomeFragment_MembersInjector.injectMOnBoardingPresenter(
        instance, provideOnBoardingPresenterProvider.get());
    HomeFragment_MembersInjector.injectMDashboardPresenterPresenter(
        instance, provideDayNightThemePresenterProvider.get());
    return instance;
  }

  /**
   * Fills only the base-activity fields; VivoSecurityActivity gets nothing of its own from this
   * component.
   */
  private VivoSecurityActivity injectVivoSecurityActivity(VivoSecurityActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectNpsRules(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.providesNpsRules(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Unlike HomeFragment, this fragment receives no presenters, only parent services; the event bus
   * goes to both the base field and mFsEventBus.
   */
  private VivoSecurityFragment injectVivoSecurityFragment(VivoSecurityFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    VivoSecurityFragment_MembersInjector.injectFsguard(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideFsGuard(),
            "Cannot return null from a non-@Nullable component method"));
    VivoSecurityFragment_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    VivoSecurityFragment_MembersInjector.injectMFsEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same base-only injection as VivoSecurityActivity, with the same order and null checks.
   */
  private VisionOfProtectionActivity injectVisionOfProtectionActivity(
      VisionOfProtectionActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectNpsRules(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.providesNpsRules(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Mixes parent services with two cached presenters shared with other screens: the package-info
   * presenter with HomeFragment and the VPN presenter with HomeActivity.
   */
  private VisionOfProtectionFragment injectVisionOfProtectionFragment(
      VisionOfProtectionFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    VisionOfProtectionFragment_MembersInjector.injectMPackageInfoPresenter(
        instance, providePackageInfoPresenterProvider.get());
    VisionOfProtectionFragment_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    VisionOfProtectionFragment_MembersInjector.injectFsGuard(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideFsGuard(),
            "Cannot return null from a non-@Nullable component method"));
    VisionOfProtectionFragment_MembersInjector.injectApiCache(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
    VisionOfProtectionFragment_MembersInjector.injectVpnPresenter(
        instance, providesFsVpnPresenterProvider.get());
    return instance;
  }

  /**
   * Collects the inputs for one component. Setters reject null at once with NullPointerException,
   * while missing values are caught only when build runs.
   */
  public static final class Builder {
    private PackageInfoModule packageInfoModule;

    private CloudStorageModule cloudStorageModule;

    private OnBoardingModule onBoardingModule;

    private DashboardModule dashboardModule;

    private FsVpnPresenterModule fsVpnPresenterModule;

    private ProvisioningModule provisioningModule;

    private SubscriptionModule subscriptionModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {}

    /**
     * Checks run in the order shown, and the first missing value throws IllegalStateException
     * naming its class. For example, with every module set but no parent component, the message
     * ends in "FsSecurityComponent must be set". Only the provisioning module is optional.
     */
    public HomeComponent build() {
      if (packageInfoModule == null) {
        throw new IllegalStateException(PackageInfoModule.class.getCanonicalName() + " must be set");
      }
      if (cloudStorageModule == null) {
        throw new IllegalStateException(
            CloudStorageModule.class.getCanonicalName() + " must be set");
      }
      if (onBoardingModule == null) {
        throw new IllegalStateException(OnBoardingModule.class.getCanonicalName() + " must be set");
      }
      if (dashboardModule == null) {
        throw new IllegalStateException(DashboardModule.class.getCanonicalName() + " must be set");
      }
      if (fsVpnPresenterModule == null) {
        throw new IllegalStateException(
            FsVpnPresenterModule.class.getCanonicalName() + " must be set");
      }
      // The default instance is written back to the builder, so a second build call reuses it.
      if (provisioningModule == null) {
        this.provisioningModule = new ProvisioningModule();
      }
      if (subscriptionModule == null) {
        throw new IllegalStateException(
            SubscriptionModule.class.getCanonicalName() + " must be set");
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(
            FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHomeComponent(this);
    }

    /**
     * Setters may be called in any order and repeated; the last non-null value wins.
     */
    public Builder packageInfoModule(PackageInfoModule packageInfoModule) {
      this.packageInfoModule = Preconditions.checkNotNull(packageInfoModule);
      return this;
    }

    public Builder cloudStorageModule(CloudStorageModule cloudStorageModule) {
      this.cloudStorageModule = Preconditions.checkNotNull(cloudStorageModule);
      return this;
    }

    public Builder onBoardingModule(OnBoardingModule onBoardingModule) {
      this.onBoardingModule = Preconditions.checkNotNull(onBoardingModule);
      return this;
    }

    public Builder subscriptionModule(SubscriptionModule subscriptionModule) {
      this.subscriptionModule = Preconditions.checkNotNull(subscriptionModule);
      return this;
    }

    public Builder dashboardModule(DashboardModule dashboardModule) {
      this.dashboardModule = Preconditions.checkNotNull(dashboardModule);
      return this;
    }

    public Builder fsVpnPresenterModule(FsVpnPresenterModule fsVpnPresenterModule) {
      this.fsVpnPresenterModule = Preconditions.checkNotNull(fsVpnPresenterModule);
      return this;
    }

    @Deprecated
    public Builder vpnClientModule(VpnClientModule vpnClientModule) {
      Preconditions.checkNotNull(vpnClientModule);
      return this;
    }

    public Builder provisioningModule(ProvisioningModule provisioningModule) {
      this.provisioningModule = Preconditions.checkNotNull(provisioningModule);
      return this;
    }

    /**
     * Required, because every adapter provider and every inject helper reads from this parent
     * component.
     */
    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }

  /**
   * Adapter that defers to the parent on each get and holds no cache, so the parent decides
   * whether the same Context comes back each time.
   */
  private static class ContextProvider implements Provider<Context> {
    private final FsSecurityComponent fsSecurityComponent;

    ContextProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    /**
     * checkNotNull turns a null from the parent into a NullPointerException carrying this message,
     * instead of passing null on to a presenter.
     */
    public Context get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppPrefProvider implements Provider<AppPref> {
    private final FsSecurityComponent fsSecurityComponent;

    AppPrefProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    public AppPref get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideAppPref(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the AgregadorApi for the package-info and cloud-storage presenters through the
   * parent's provideFsApi.
   */
  private static class FsApiProvider implements Provider<AgregadorApi> {
    private final FsSecurityComponent fsSecurityComponent;

    FsApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    public AgregadorApi get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideFsApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EventBusProvider implements Provider<EventBus> {
    private final FsSecurityComponent fsSecurityComponent;

    EventBusProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    public EventBus get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideEventBus(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppAnalyticsProvider implements Provider<AppAnalytics> {
    private final FsSecurityComponent fsSecurityComponent;

    AppAnalyticsProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    public AppAnalytics get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.providedAppAnalytics(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiCacheProvider implements Provider<ApiCache> {
    private final FsSecurityComponent fsSecurityComponent;

    ApiCacheProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    public ApiCache get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideApiCache(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used only by the onboarding presenter factory; like the other adapters, it checks for null on
   * every get.
   */
  private static class OAuth2ApiProvider implements Provider<OAuthApi> {
    private final FsSecurityComponent fsSecurityComponent;

    OAuth2ApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    public OAuthApi get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideOAuth2Api(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the subscription presenter, which is built once, so this get runs when that presenter is
   * first created.
   */
  private static class SubscriptionApiProvider implements Provider<SubscriptionApi> {
    private final FsSecurityComponent fsSecurityComponent;

    SubscriptionApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    public SubscriptionApi get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideSubscriptionApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
