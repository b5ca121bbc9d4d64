/*
 * Wires the onboarding screens to their presenters and shared services. A Builder collects four
 * modules and a parent FsSecurityComponent, build() checks that all five are present, and the
 * constructor's initialize() assembles the provider chains. Services such as the event bus,
 * preferences, API cache and REST APIs are fetched from the parent on demand through small adapter
 * providers. The four presenters are built by module factories and memoized, so one component
 * instance hands out a single presenter of each kind. The inject methods then fill fields of the
 * onboarding fragments and OnBoardingActivity, writing the AbstractFragment or AbstractActivity
 * fields before the subclass ones.
 */
package br.com.oblavo.di.component;

import android.content.Context;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.modules.HeroLoadingModule;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.di.modules.LicenseManagerModule_ProvideLicenseManagerPresenterFactory;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.OnBoardingModule_ProvideOnBoardingPresenterFactory;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.PackageInfoModule_ProvidePackageInfoPresenterFactory;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.di.modules.SubscriptionModule_ProvideSubscriptionPresenterFactory;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.LicenseApi;
import br.com.oblavo.rest.api.OAuthApi;
import br.com.oblavo.rest.api.SubscriptionApi;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity_MembersInjector;
import br.com.oblavo.ui.onboarding.fragments.LoadingFragment;
import br.com.oblavo.ui.onboarding.fragments.LoadingFragment_MembersInjector;
import br.com.oblavo.ui.onboarding.fragments.LoadingVMFactory;
import br.com.oblavo.ui.onboarding.fragments.LoginFragment;
import br.com.oblavo.ui.onboarding.fragments.LoginFragment_MembersInjector;
import br.com.oblavo.ui.onboarding.fragments.ProfilePictureFragment;
import br.com.oblavo.ui.onboarding.fragments.ProfilePictureFragment_MembersInjector;
import br.com.oblavo.ui.onboarding.fragments.PromptFragment;
import br.com.oblavo.ui.onboarding.fragments.PromptFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * The private constructor means instances can only come from builder().build(), after every
 * required dependency has been checked. Each built component keeps its own set of presenter
 * instances.
 */
public final class DaggerOnBoardingComponent implements OnBoardingComponent {
  /**
   * The four presenter providers are wrapped in DoubleCheck, so each is created lazily on its
   * first get() and then reused. That reuse covers both the public accessors and the inject
   * methods of this component instance.
   */
  private Provider<OnBoardingPresenter> provideOnBoardingPresenterProvider;

  private Provider<LicenseManagerPresenter> provideLicenseManagerPresenterProvider;

  private Provider<SubscriptionPresenter> provideSubscriptionPresenterProvider;

  private Provider<PackageInfoPresenter> providePackageInfoPresenterProvider;

  /**
   * These adapter fields forward to the parent component on every get() and cache nothing
   * themselves. They exist so that module factories can take parent services as Provider
   * arguments.
   */
  private OAuthApiProvider provideOAuth2ApiProvider;

  private ApiCacheProvider provideApiCacheProvider;

  private AppPrefProvider provideAppPrefProvider;

  private EventBusProvider provideEventBusProvider;

  private AppAnalyticsProvider providedAppAnalyticsProvider;

  /**
   * Holds the parent for direct lookups by the inject methods and getLoadingVMFactory(). It is
   * assigned only at the end of initialize(), and nothing reads it before construction finishes.
   */
  private FsSecurityComponent fsSecurityComponent;

  private SubscriptionApiProvider provideSubscriptionApiProvider;

  private ContextProvider provideContextProvider;

  private LicenseApiProvider provideLicenceManagerApiProvider;

  private AgregadorApiProvider provideFsApiProvider;

  private DaggerOnBoardingComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new LoadingVMFactory on every call, passing it the parent's AppPref. A null AppPref
   * from the parent fails here with NullPointerException rather than inside the factory.
   */
  private LoadingVMFactory getLoadingVMFactory() {
    return new LoadingVMFactory(Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideOAuth2ApiProvider = new OAuthApiProvider(builder.fsSecurityComponent);
    this.provideEventBusProvider = new EventBusProvider(builder.fsSecurityComponent);
    this.providedAppAnalyticsProvider = new AppAnalyticsProvider(builder.fsSecurityComponent);
    // The OnBoardingPresenter depends only on the OAuth API, the event bus and analytics. All
    // three are pulled through the adapters when the presenter is first requested.
    this.provideOnBoardingPresenterProvider = DoubleCheck.provider(OnBoardingModule_ProvideOnBoardingPresenterFactory.create(builder.onBoardingModule, provideOAuth2ApiProvider, provideEventBusProvider, providedAppAnalyticsProvider));
    this.provideLicenceManagerApiProvider = new LicenseApiProvider(builder.fsSecurityComponent);
    this.provideFsApiProvider = new AgregadorApiProvider(builder.fsSecurityComponent);
    this.provideAppPrefProvider = new AppPrefProvider(builder.fsSecurityComponent);
    this.provideApiCacheProvider = new ApiCacheProvider(builder.fsSecurityComponent);
    // The event bus, preferences, analytics and cache adapters are the same objects passed to the
    // other presenter factories. Only the license and aggregator API adapters are used by just
    // this factory and the package-info one.
    this.provideLicenseManagerPresenterProvider = DoubleCheck.provider(LicenseManagerModule_ProvideLicenseManagerPresenterFactory.create(builder.licenseManagerModule, provideLicenceManagerApiProvider, provideFsApiProvider, provideEventBusProvider, provideAppPrefProvider, providedAppAnalyticsProvider, provideApiCacheProvider));
    this.provideSubscriptionApiProvider = new SubscriptionApiProvider(builder.fsSecurityComponent);
    this.provideSubscriptionPresenterProvider = DoubleCheck.provider(SubscriptionModule_ProvideSubscriptionPresenterFactory.create(builder.subscriptionModule, provideSubscriptionApiProvider));
    this.provideContextProvider = new ContextProvider(builder.fsSecurityComponent);
    // Reuses the preference, aggregator API, event bus, analytics and cache adapters created
    // above. Only the Context adapter is new, which is why it is assigned on the line before.
    this.providePackageInfoPresenterProvider = DoubleCheck.provider(PackageInfoModule_ProvidePackageInfoPresenterFactory.create(builder.packageInfoModule, provideContextProvider, provideAppPrefProvider, provideFsApiProvider, provideEventBusProvider, providedAppAnalyticsProvider, provideApiCacheProvider));
    this.fsSecurityComponent = builder.fsSecurityComponent;
  }

  @Override
  public OnBoardingPresenter provideOnBoardingPresenter() {
    // The first call anywhere in this component builds the presenter. Later calls, including those
    // from injectLoginFragment and injectOnBoardingActivity, return that same object.
    return provideOnBoardingPresenterProvider.get();
  }

  @Override
  public LicenseManagerPresenter provideLicenseManagerPresenter() {
    return provideLicenseManagerPresenterProvider.get();
  }

  @Override
  public SubscriptionPresenter provideSubscriptionPresenter() {
    return provideSubscriptionPresenterProvider.get();
  }

  @Override
  public PackageInfoPresenter providePackageInfoPresenter() {
    return providePackageInfoPresenterProvider.get();
  }

  @Override
  public void inject(LoginFragment fragment) {
    // Delegates to the private helper and discards the returned instance, since the fragment is
    // filled in place.
    injectLoginFragment(fragment);
  }

  @Override
  public void inject(PromptFragment fragment) {
    injectPromptFragment(fragment);
  }

  @Override
  public void inject(ProfilePictureFragment fragment) {
    injectProfilePictureFragment(fragment);
  }

  @Override
  public void inject(OnBoardingActivity activity) {
    injectOnBoardingActivity(activity);
  }

  @Override
  public void inject(LoadingFragment fragment) {
    injectLoadingFragment(fragment);
  }

  /**
   * AbstractFragment fields are written first, then LoginFragment's own. Every parent-backed value
   * is fetched fresh from the parent and null-checked, so a null from the parent aborts injection
   * partway, leaving earlier fields already set.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    LoginFragment_MembersInjector.injectMPref(instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
    LoginFragment_MembersInjector.injectFsGuard(instance, Preconditions.checkNotNull(fsSecurityComponent.provideFsGuard(), "Cannot return null from a non-@Nullable component method"));
    // All four memoized presenters are injected here. If OnBoardingActivity is injected by the
    // same component, it receives the identical OnBoarding, LicenseManager and PackageInfo
    // presenter objects.
    LoginFragment_MembersInjector.injectMPresenter(instance, provideOnBoardingPresenterProvider.get());
    LoginFragment_MembersInjector.injectMLicenseManagerPresenter(instance, provideLicenseManagerPresenterProvider.get());
    LoginFragment_MembersInjector.injectMSubscriptionPresenter(instance, provideSubscriptionPresenterProvider.get());
    LoginFragment_MembersInjector.injectMPackageInfoPresenter(instance, providePackageInfoPresenterProvider.get());
    // The event bus is fetched from the parent a second time and written through LoginFragment's
    // own injector, separately from the AbstractFragment one above.
    LoginFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    LoginFragment_MembersInjector.injectMAnalytics(instance, Preconditions.checkNotNull(fsSecurityComponent.providedAppAnalytics(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * PromptFragment receives only parent services, no presenters, so injecting it never triggers
   * presenter construction.
   */
  private PromptFragment injectPromptFragment(PromptFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    PromptFragment_MembersInjector.injectMPref(instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
    PromptFragment_MembersInjector.injectAppAnalytics(instance, Preconditions.checkNotNull(fsSecurityComponent.providedAppAnalytics(), "Cannot return null from a non-@Nullable component method"));
    PromptFragment_MembersInjector.injectApiCache(instance, Preconditions.checkNotNull(fsSecurityComponent.provideApiCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Only the base event bus and the preference object are injected, both taken straight from the
   * parent.
   */
  private ProfilePictureFragment injectProfilePictureFragment(
      ProfilePictureFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    ProfilePictureFragment_MembersInjector.injectMPref(instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The activity's AbstractActivity fields come first: cache, event bus, preferences and NPS
   * rules. Its own preference field, three presenters and analytics follow.
   */
  private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
    AbstractActivity_MembersInjector.injectApiCache(instance, Preconditions.checkNotNull(fsSecurityComponent.provideApiCache(), "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectMPref(instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
    AbstractActivity_MembersInjector.injectNpsRules(instance, Preconditions.checkNotNull(fsSecurityComponent.providesNpsRules(), "Cannot return null from a non-@Nullable component method"));
    // AppPref is requested from the parent again for the activity's own field, in addition to the
    // AbstractActivity injection two lines above.
    OnBoardingActivity_MembersInjector.injectMAppPref(instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
    // These are the same memoized presenters handed to LoginFragment. State a presenter holds is
    // therefore visible to both the activity and that fragment.
    OnBoardingActivity_MembersInjector.injectMLicenseManagerPresenter(instance, provideLicenseManagerPresenterProvider.get());
    OnBoardingActivity_MembersInjector.injectMPackageInfoPresenter(instance, providePackageInfoPresenterProvider.get());
    OnBoardingActivity_MembersInjector.injectMOnBoardingPresenter(instance, provideOnBoardingPresenterProvider.get());
    OnBoardingActivity_MembersInjector.injectAppAnalytics(instance, Preconditions.checkNotNull(fsSecurityComponent.providedAppAnalytics(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LoadingFragment injectLoadingFragment(LoadingFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
    // Each LoadingFragment injection gets a newly built LoadingVMFactory rather than a shared one.
    LoadingFragment_MembersInjector.injectViewmodelFactory(instance, getLoadingVMFactory());
    return instance;
  }

  /**
   * Collects the construction inputs; every setter returns the builder for chaining. Calling a
   * setter twice keeps only the last value.
   */
  public static final class Builder {
    private OnBoardingModule onBoardingModule;

    private LicenseManagerModule licenseManagerModule;

    private SubscriptionModule subscriptionModule;

    private PackageInfoModule packageInfoModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {
    }

    @Deprecated
    public Builder heroLoadingModule(HeroLoadingModule heroLoadingModule) {
      Preconditions.checkNotNull(heroLoadingModule);
      return this;
    }

    /**
     * The five checks run in a fixed order, and the first missing input stops the build. For
     * example, setting all but packageInfoModule throws IllegalStateException with
     * "br.com.oblavo.di.modules.PackageInfoModule must be set". If both subscriptionModule and
     * packageInfoModule are missing, only SubscriptionModule is reported.
     */
    public OnBoardingComponent build() {
      if (onBoardingModule == null) {
        throw new IllegalStateException(OnBoardingModule.class.getCanonicalName() + " must be set");
      }
      if (licenseManagerModule == null) {
        throw new IllegalStateException(LicenseManagerModule.class.getCanonicalName() + " must be set");
      }
      if (subscriptionModule == null) {
        throw new IllegalStateException(SubscriptionModule.class.getCanonicalName() + " must be set");
      }
      if (packageInfoModule == null) {
        throw new IllegalStateException(PackageInfoModule.class.getCanonicalName() + " must be set");
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerOnBoardingComponent(this);
    }

    /**
     * A null argument throws NullPointerException immediately, so build() never sees a null that
     * was passed explicitly; it only reports setters that were never called.
     */
    public Builder onBoardingModule(OnBoardingModule onBoardingModule) {
      this.onBoardingModule = Preconditions.checkNotNull(onBoardingModule);
      return this;
    }

    public Builder licenseManagerModule(LicenseManagerModule licenseManagerModule) {
      this.licenseManagerModule = Preconditions.checkNotNull(licenseManagerModule);
      return this;
    }

    public Builder subscriptionModule(SubscriptionModule subscriptionModule) {
      this.subscriptionModule = Preconditions.checkNotNull(subscriptionModule);
      return this;
    }

    public Builder packageInfoModule(PackageInfoModule packageInfoModule) {
      this.packageInfoModule = Preconditions.checkNotNull(packageInfoModule);
      return this;
    }

    /**
     * The parent component supplies every non-presenter service used here. Without it, build()
     * fails even when all four modules are set.
     */
    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }

  /**
   * Bridges the parent's provideOAuth2Api() to the Provider interface the module factory expects.
   * Each get() asks the parent again and throws NullPointerException if it returns null.
   */
  private static class OAuthApiProvider implements Provider<OAuthApi> {
    private final FsSecurityComponent fsSecurityComponent;

    OAuthApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public OAuthApi get() {
      return Preconditions.checkNotNull(fsSecurityComponent.provideOAuth2Api(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same bridging for the event bus. It is shared by three presenter factories, and each call
   * reaches provideEventBus() on the parent.
   */
  private static class EventBusProvider implements Provider<EventBus> {
    private final FsSecurityComponent fsSecurityComponent;

    EventBusProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public EventBus get() {
      return Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridges the parent's providedAppAnalytics() for the three presenter factories that need
   * analytics.
   */
  private static class AppAnalyticsProvider implements Provider<AppAnalytics> {
    private final FsSecurityComponent fsSecurityComponent;

    AppAnalyticsProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public AppAnalytics get() {
      return Preconditions.checkNotNull(fsSecurityComponent.providedAppAnalytics(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridges provideLicenceManagerApi() for the LicenseManagerPresenter factory only.
   */
  private static class LicenseApiProvider implements Provider<LicenseApi> {
    private final FsSecurityComponent fsSecurityComponent;

    LicenseApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public LicenseApi get() {
      return Preconditions.checkNotNull(fsSecurityComponent.provideLicenceManagerApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridges provideFsApi() as an AgregadorApi for both the license-manager and package-info
   * presenter factories.
   */
  private static class AgregadorApiProvider implements Provider<AgregadorApi> {
    private final FsSecurityComponent fsSecurityComponent;

    AgregadorApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public AgregadorApi get() {
      return Preconditions.checkNotNull(fsSecurityComponent.provideFsApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridges provideAppPref() for the presenter factories. The inject methods call the parent
   * directly instead of going through this adapter.
   */
  private static class AppPrefProvider implements Provider<AppPref> {
    private final FsSecurityComponent fsSecurityComponent;

    AppPrefProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public AppPref get() {
      return Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridges provideApiCache() for the license-manager and package-info presenter factories.
   */
  private static class ApiCacheProvider implements Provider<ApiCache> {
    private final FsSecurityComponent fsSecurityComponent;

    ApiCacheProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public ApiCache get() {
      return Preconditions.checkNotNull(fsSecurityComponent.provideApiCache(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridges provideSubscriptionApi(), the sole dependency of the SubscriptionPresenter factory
   * besides its module.
   */
  private static class SubscriptionApiProvider implements Provider<SubscriptionApi> {
    private final FsSecurityComponent fsSecurityComponent;

    SubscriptionApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public SubscriptionApi get() {
      return Preconditions.checkNotNull(fsSecurityComponent.provideSubscriptionApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Bridges the parent's provideContext() and is used only by the PackageInfoPresenter factory.
   */
  private static class ContextProvider implements Provider<Context> {
    private final FsSecurityComponent fsSecurityComponent;

    ContextProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(fsSecurityComponent.provideContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
