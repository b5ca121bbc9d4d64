/*
 * Assembles the license-manager objects from a LicenseManagerModule and an FsSecurityComponent.
 * initialize() wraps six parent methods in Provider adapters and hands them all to the module's
 * presenter factory. DoubleCheck memoizes the factory's output, so one LicenseManagerPresenter
 * exists per component and is created on first request. Four inject overloads fill an activity and
 * three fragments. The fragments get that shared presenter plus objects read from the parent at
 * injection time, while the activity receives only parent objects and no presenter.
 */
package br.com.oblavo.di.component;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.di.modules.LicenseManagerModule_ProvideLicenseManagerPresenterFactory;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.LicenseApi;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;
import br.com.oblavo.ui.licensemanager.activity.LicenseManagerActivity;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerDetailFragment;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerDetailFragment_MembersInjector;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerFragment;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerFragment_MembersInjector;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerShareFragment;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerShareFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerLicenseManagerComponent implements LicenseManagerComponent {
  /**
   * Read only by the inject helpers and assigned last in initialize(); the adapters capture
   * builder.fsSecurityComponent instead.
   */
  private FsSecurityComponent fsSecurityComponent;

  /**
   * Memoized: the first get() builds the presenter from all six adapters, and later calls return
   * the same object.
   */
  private Provider<LicenseManagerPresenter> provideLicenseManagerPresenterProvider;

  private LicenseApiProvider provideLicenceManagerApiProvider;

  /**
   * Serves an AgregadorApi, obtained from the parent's provideFsApi().
   */
  private FsApiProvider provideFsApiProvider;

  private EventBusProvider provideEventBusProvider;

  private AppPrefProvider provideAppPrefProvider;

  private AppAnalyticsProvider providedAppAnalyticsProvider;

  private ApiCacheProvider provideApiCacheProvider;

  private DaggerLicenseManagerComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creating the adapters calls nothing on the parent; its methods run only when an adapter's
   * get() is invoked. The adapters must exist before the presenter provider because the factory
   * receives them as arguments.
   */
  private void initialize(final Builder builder) {

    this.provideLicenceManagerApiProvider =
        new LicenseApiProvider(builder.fsSecurityComponent);

    this.provideFsApiProvider = new FsApiProvider(builder.fsSecurityComponent);

    this.provideEventBusProvider = new EventBusProvider(builder.fsSecurityComponent);

    this.provideAppPrefProvider = new AppPrefProvider(builder.fsSecurityComponent);

    this.providedAppAnalyticsProvider =
        new AppAnalyticsProvider(builder.fsSecurityComponent);

    this.provideApiCacheProvider = new ApiCacheProvider(builder.fsSecurityComponent);

    // Arguments are positional and follow the factory's create signature: license API,
    // AgregadorApi, event bus, AppPref, analytics, api cache.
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

    this.fsSecurityComponent = builder.fsSecurityComponent;
  }

  @Override
  public LicenseManagerPresenter provideLicenseManagerPresenter() {
    return provideLicenseManagerPresenterProvider.get();
  }

  /**
   * Each overload delegates to a helper for that type; Java picks the overload from the argument's
   * static type.
   */
  @Override
  public void inject(LicenseManagerFragment licenseManagerFragment) {
    injectLicenseManagerFragment(licenseManagerFragment);
  }

  @Override
  public void inject(LicenseManagerDetailFragment licenseManagerDetailFragment) {
    injectLicenseManagerDetailFragment(licenseManagerDetailFragment);
  }

  @Override
  public void inject(LicenseManagerActivity licenseManagerActivity) {
    injectLicenseManagerActivity(licenseManagerActivity);
  }

  @Override
  public void inject(LicenseManagerShareFragment licenseManagerShareFragment) {
    injectLicenseManagerShareFragment(licenseManagerShareFragment);
  }

  /**
   * Sets the event bus, AppPref, shared presenter and api cache in that order. If the parent
   * returns null for one of them, checkNotNull throws and the fields after it stay unset. The api
   * cache here, as in the other helpers, is read from the parent directly, not through
   * provideApiCacheProvider.
   */
  private LicenseManagerFragment injectLicenseManagerFragment(LicenseManagerFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    LicenseManagerFragment_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    LicenseManagerFragment_MembersInjector.injectMLicenseManagerPresenter(
        instance, provideLicenseManagerPresenterProvider.get());
    LicenseManagerFragment_MembersInjector.injectApiCache(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Injects five fields, the most of any helper here: event bus, shared presenter, AppPref,
   * analytics and api cache. The presenter is the same instance the list and share fragments get
   * from this component, so state kept in it is seen by all three.
   */
  private LicenseManagerDetailFragment injectLicenseManagerDetailFragment(
      LicenseManagerDetailFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    LicenseManagerDetailFragment_MembersInjector.injectMPresenter(
        instance, provideLicenseManagerPresenterProvider.get());
    LicenseManagerDetailFragment_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    LicenseManagerDetailFragment_MembersInjector.injectAppAnalytics(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.providedAppAnalytics(),
            "Cannot return null from a non-@Nullable component method"));
    LicenseManagerDetailFragment_MembersInjector.injectApiCache(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The activity gets no presenter. All four of its fields come from the parent at call time,
   * including NPS rules, which no adapter in this class supplies.
   */
  private LicenseManagerActivity injectLicenseManagerActivity(LicenseManagerActivity instance) {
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
   * Sets only the event bus, the shared presenter and AppPref.
   */
  private LicenseManagerShareFragment injectLicenseManagerShareFragment(
      LicenseManagerShareFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    LicenseManagerShareFragment_MembersInjector.injectMLicenseManagerPresenter(
        instance, provideLicenseManagerPresenterProvider.get());
    LicenseManagerShareFragment_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Both inputs are required, and setters throw NullPointerException on null. build() checks
   * licenseManagerModule before fsSecurityComponent, so with neither set the error names
   * LicenseManagerModule.
   */
  public static final class Builder {
    private LicenseManagerModule licenseManagerModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {}

    public LicenseManagerComponent build() {
      if (licenseManagerModule == null) {
        throw new IllegalStateException(
            LicenseManagerModule.class.getCanonicalName() + " must be set");
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(
            FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLicenseManagerComponent(this);
    }

    public Builder licenseManagerModule(LicenseManagerModule licenseManagerModule) {
      this.licenseManagerModule = Preconditions.checkNotNull(licenseManagerModule);
      return this;
    }

    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }

  /**
   * All six nested adapters follow one pattern: hold the parent, call one of its methods on every
   * get(), and throw NullPointerException with a fixed message when the result is null. None
   * caches a value.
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
   * Used only by the presenter factory; the inject helpers fetch the event bus from the parent
   * themselves.
   */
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

  /**
   * Calls providedAppAnalytics() on each get(), the same parent method the detail-fragment helper
   * uses.
   */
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

  /**
   * Api cache for the presenter factory; each get() asks the parent again, so a parent that
   * returns a new cache per call would give the presenter a different one from the screens.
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
}
