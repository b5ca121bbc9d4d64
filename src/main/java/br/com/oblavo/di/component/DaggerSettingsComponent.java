/*
 * Wires the settings screens: four inject methods fill the fields of a profile fragment, an about
 * fragment, a settings activity and a settings fragment, and three accessors hand out presenters.
 * Most dependencies are fetched from the FsSecurityComponent given to the builder, at the moment
 * they are needed, and each fetched value passes a not-null check that throws
 * NullPointerException. The sign-out, license-manager and VPN presenters are wrapped in
 * DoubleCheck, so each is built on first request and the same instance is returned for the life of
 * this component. Instances come only from builder().build(), which validates the modules first.
 */
package br.com.oblavo.di.component;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.modules.FsIapModule;
import br.com.oblavo.di.modules.FsIapModule_ProvidesIapProviderFactory;
import br.com.oblavo.di.modules.FsVpnPresenterModule;
import br.com.oblavo.di.modules.FsVpnPresenterModule_ProvidesFsVpnPresenterFactory;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.di.modules.LicenseManagerModule_ProvideLicenseManagerPresenterFactory;
import br.com.oblavo.di.modules.ProvisioningModule;
import br.com.oblavo.di.modules.ProvisioningModule_ProvidesFsVpnProvisioningFactory;
import br.com.oblavo.di.modules.SignOutModule;
import br.com.oblavo.di.modules.SignOutModule_ProvideSignOutPresenterFactory;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.SignOutPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.LicenseApi;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;
import br.com.oblavo.ui.settings.activities.SettingsActivity;
import br.com.oblavo.ui.settings.activities.SettingsActivity_MembersInjector;
import br.com.oblavo.ui.settings.fragments.AboutFragment;
import br.com.oblavo.ui.settings.fragments.AboutFragment_MembersInjector;
import br.com.oblavo.ui.settings.fragments.ProfileFragment;
import br.com.oblavo.ui.settings.fragments.ProfileFragment_MembersInjector;
import br.com.oblavo.ui.settings.fragments.settings.SettingsFragment;
import br.com.oblavo.ui.settings.fragments.settings.SettingsFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerSettingsComponent implements SettingsComponent {
  /**
   * Memoized by DoubleCheck and shared by provideSignOutPresenter and injectSettingsActivity, so
   * the activity and any other caller receive one presenter.
   */
  private Provider<SignOutPresenter> provideSignOutPresenterProvider;

  /**
   * Kept after initialize for the inject methods, which call the parent component directly instead
   * of going through the provider fields.
   */
  private FsSecurityComponent fsSecurityComponent;

  /**
   * A plain factory with no caching of its own; it is only read by the VPN presenter factory,
   * which is memoized, so provisioning is requested when that presenter is first built.
   */
  private ProvisioningModule_ProvidesFsVpnProvisioningFactory providesFsVpnProvisioningProvider;

  /**
   * This and the other delegating provider fields call FsSecurityComponent on every get(); in this
   * class they are used only to feed the license-manager presenter factory.
   */
  private AppPrefProvider provideAppPrefProvider;

  private AppAnalyticsProvider providedAppAnalyticsProvider;

  private LicenseApiProvider provideLicenceManagerApiProvider;

  private FsApiProvider provideFsApiProvider;

  private ApiCacheProvider provideApiCacheProvider;

  /**
   * Memoized, so the factory and the six delegating providers it was given run at most once per
   * component.
   */
  private Provider<LicenseManagerPresenter> provideLicenseManagerPresenterProvider;

  private EventBusProvider provideEventBusProvider;

  private Provider<FsVpnPresenter> providesFsVpnPresenterProvider;

  /**
   * Held so injectSettingsActivity can call the IAP module method on each injection; the result is
   * not cached.
   */
  private FsIapModule fsIapModule;

  /**
   * Private so instances are made only through Builder.build(), after the required parts have been
   * checked.
   */
  private DaggerSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters only where one provider feeds another: the six delegating providers must exist
   * before the license-manager factory captures them, and the provisioning factory before the VPN
   * presenter factory. Nothing is fetched from FsSecurityComponent here; the providers call it
   * later, on get().
   */
  private void initialize(final Builder builder) {
    this.provideSignOutPresenterProvider =
        DoubleCheck.provider(SignOutModule_ProvideSignOutPresenterFactory.create(builder.signOutModule));
    this.provideLicenceManagerApiProvider =
        new LicenseApiProvider(builder.fsSecurityComponent);
    this.provideFsApiProvider = new FsApiProvider(builder.fsSecurityComponent);
    this.provideEventBusProvider = new EventBusProvider(builder.fsSecurityComponent);
    this.provideAppPrefProvider = new AppPrefProvider(builder.fsSecurityComponent);
    this.providedAppAnalyticsProvider = new AppAnalyticsProvider(builder.fsSecurityComponent);
    this.provideApiCacheProvider = new ApiCacheProvider(builder.fsSecurityComponent);
    this.provideLicenseManagerPresenterProvider =
        DoubleCheck.provider(
            LicenseManagerModule_ProvideLicenseManagerPresenterFactory.create(
                builder.licenseManagerModule,
                provideLicenceManagerApiProvider,
                provideFsApiProvider,
                provideEventBusProvider,
                provideAppPrefProvider,
                providedAppAnalyticsProvider,
                provideApiCacheProvider));
    this.providesFsVpnProvisioningProvider =
        ProvisioningModule_ProvidesFsVpnProvisioningFactory.create(builder.provisioningModule);
    this.providesFsVpnPresenterProvider =
        DoubleCheck.provider(
            FsVpnPresenterModule_ProvidesFsVpnPresenterFactory.create(
                builder.fsVpnPresenterModule, providesFsVpnProvisioningProvider));
    // Assigned after the providers are built; they took builder.fsSecurityComponent directly, so
    // this field serves only the inject methods.
    this.fsSecurityComponent = builder.fsSecurityComponent;
    this.fsIapModule = builder.fsIapModule;
  }

  @Override
  public SignOutPresenter provideSignOutPresenter() {
    // The first call builds the presenter through SignOutModule; later calls return the cached
    // one.
    return provideSignOutPresenterProvider.get();
  }

  @Override
  public LicenseManagerPresenter provideLicenseManagerPresenter() {
    // The first call makes the license-manager factory read the six delegating providers, which
    // reach into FsSecurityComponent at that moment.
    return provideLicenseManagerPresenterProvider.get();
  }

  @Override
  public FsVpnPresenter provideFsVpnPresenter() {
    // The first call also drives the provisioning factory, because the VPN presenter factory was
    // given it as its input.
    return providesFsVpnPresenterProvider.get();
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(AboutFragment aboutFragment) {
    injectAboutFragment(aboutFragment);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  /**
   * Sets the base-class event bus, then the fragment's preference and cache fields, each fetched
   * fresh from FsSecurityComponent. A null from any of those methods throws NullPointerException
   * with the message shown and leaves the fields set before it in place.
   */
  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragment_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    ProfileFragment_MembersInjector.injectApiCache(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same pattern as the profile fragment, with the guard object in place of the cache.
   */
  private AboutFragment injectAboutFragment(AboutFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    AboutFragment_MembersInjector.injectFsGuard(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideFsGuard(),
            "Cannot return null from a non-@Nullable component method"));
    AboutFragment_MembersInjector.injectAppPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Fills the AbstractActivity fields first, then the SettingsActivity ones. AppPref and NpsRules
   * are requested twice, once for each class's field, so each field gets whatever
   * FsSecurityComponent returns on that call.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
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
    // Same memoized instance that provideSignOutPresenter returns.
    SettingsActivity_MembersInjector.injectMPresenter(
        instance, provideSignOutPresenterProvider.get());
    SettingsActivity_MembersInjector.injectMAppPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    SettingsActivity_MembersInjector.injectMAppAnalytics(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.providedAppAnalytics(),
            "Cannot return null from a non-@Nullable component method"));
    // Same memoized instance that provideLicenseManagerPresenter returns; on first use this builds
    // it.
    SettingsActivity_MembersInjector.injectMLicenseManagerPresenter(
        instance, provideLicenseManagerPresenterProvider.get());
    SettingsActivity_MembersInjector.injectFsGuard(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideFsGuard(),
            "Cannot return null from a non-@Nullable component method"));
    // The module method runs on each injection; no value is kept between calls.
    SettingsActivity_MembersInjector.injectIapProvider(
        instance, FsIapModule_ProvidesIapProviderFactory.proxyProvidesIapProvider(fsIapModule));
    SettingsActivity_MembersInjector.injectNpsRules(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.providesNpsRules(),
            "Cannot return null from a non-@Nullable component method"));
    // Getting this presenter for the first time also triggers the provisioning factory.
    SettingsActivity_MembersInjector.injectFsVpnPresenter(
        instance, providesFsVpnPresenterProvider.get());
    return instance;
  }

  /**
   * Same pattern as injectProfileFragment with analytics added; the event bus goes into the
   * AbstractFragment field.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    SettingsFragment_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    SettingsFragment_MembersInjector.injectMAppAnalytics(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.providedAppAnalytics(),
            "Cannot return null from a non-@Nullable component method"));
    SettingsFragment_MembersInjector.injectApiCache(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects modules and the parent component. Each setter rejects null at once, so a part that
   * was never set is only detected in build().
   */
  public static final class Builder {
    private SignOutModule signOutModule;

    private LicenseManagerModule licenseManagerModule;

    private FsVpnPresenterModule fsVpnPresenterModule;

    private ProvisioningModule provisioningModule;

    private FsIapModule fsIapModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {}

    /**
     * Four parts are mandatory and fail with IllegalStateException naming the missing class;
     * ProvisioningModule and FsIapModule are made with their no-argument constructors when not
     * supplied. Checks run in this order, so with both SignOutModule and FsSecurityComponent
     * missing the message names SignOutModule.
     */
    public SettingsComponent build() {
      if (signOutModule == null) {
        throw new IllegalStateException(SignOutModule.class.getCanonicalName() + " must be set");
      }
      if (licenseManagerModule == null) {
        throw new IllegalStateException(
            LicenseManagerModule.class.getCanonicalName() + " must be set");
      }
      if (fsVpnPresenterModule == null) {
        throw new IllegalStateException(
            FsVpnPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (provisioningModule == null) {
        this.provisioningModule = new ProvisioningModule();
      }
      if (fsIapModule == null) {
        this.fsIapModule = new FsIapModule();
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(
            FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    public Builder signOutModule(SignOutModule signOutModule) {
      this.signOutModule = Preconditions.checkNotNull(signOutModule);
      return this;
    }

    public Builder licenseManagerModule(LicenseManagerModule licenseManagerModule) {
      this.licenseManagerModule = Preconditions.checkNotNull(licenseManagerModule);
      return this;
    }

    public Builder fsIapModule(FsIapModule fsIapModule) {
      this.fsIapModule = Preconditions.checkNotNull(fsIapModule);
      return this;
    }

    public Builder fsVpnPresenterModule(FsVpnPresenterModule fsVpnPresenterModule) {
      this.fsVpnPresenterModule = Preconditions.checkNotNull(fsVpnPresenterModule);
      return this;
    }

    public Builder provisioningModule(ProvisioningModule provisioningModule) {
      this.provisioningModule = Preconditions.checkNotNull(provisioningModule);
      return this;
    }

    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }

  /**
   * Delegates to FsSecurityComponent on every get() and caches nothing; the other nested providers
   * below follow the same pattern for their own types.
   */
  private static class ApiCacheProvider implements Provider<ApiCache> {
    private final FsSecurityComponent fsSecurityComponent;

    ApiCacheProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public ApiCache get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideApiCache(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppAnalyticsProvider implements Provider<AppAnalytics> {
    private final FsSecurityComponent fsSecurityComponent;

    AppAnalyticsProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public AppAnalytics get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.providedAppAnalytics(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppPrefProvider implements Provider<AppPref> {
    private final FsSecurityComponent fsSecurityComponent;

    AppPrefProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public AppPref get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideAppPref(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EventBusProvider implements Provider<EventBus> {
    private final FsSecurityComponent fsSecurityComponent;

    EventBusProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public EventBus get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideEventBus(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves AgregadorApi through the parent's provideFsApi method.
   */
  private static class FsApiProvider implements Provider<AgregadorApi> {
    private final FsSecurityComponent fsSecurityComponent;

    FsApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public AgregadorApi get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideFsApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backed by the parent's provideLicenceManagerApi method.
   */
  private static class LicenseApiProvider implements Provider<LicenseApi> {
    private final FsSecurityComponent fsSecurityComponent;

    LicenseApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public LicenseApi get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideLicenceManagerApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
