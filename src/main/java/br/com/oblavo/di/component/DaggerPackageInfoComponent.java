/*
 * Builds a PackageInfoPresenter from PackageInfoModule's presenter factory, fed with six services
 * (context, preferences, API, event bus, analytics and cache) taken from a parent
 * FsSecurityComponent. The Builder collects the module and the parent, build() checks that both
 * are present, and the private constructor runs initialize() once to wire everything. Each service
 * is reached through a small Provider wrapper that asks the parent only when its get() runs, not
 * when the component is built. The presenter provider is wrapped in DoubleCheck, so every
 * providePackageInfoPresenter() call on one component instance yields the same presenter.
 */
package br.com.oblavo.di.component;

import android.content.Context;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.PackageInfoModule_ProvidePackageInfoPresenterFactory;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerPackageInfoComponent implements PackageInfoComponent {
  /**
   * Each of these wrapper fields holds no value of its own; it forwards to the parent on every
   * get() and turns a null result into a NullPointerException.
   */
  private AgregadorApiProvider agregadorApiProvider;

  private EventBusProvider eventBusProvider;

  private AppAnalyticsProvider appAnalyticsProvider;

  private ApiCacheProvider apiCacheProvider;

  /**
   * Memoized: the first get() runs the factory, and later calls return that same object for the
   * life of this component.
   */
  private Provider<PackageInfoPresenter> providePackageInfoPresenterProvider;

  private ContextProvider contextProvider;

  private AppPrefProvider appPrefProvider;

  /**
   * Only Builder.build() reaches this, after it has rejected a missing module or parent, so
   * initialize() can read both without null checks.
   */
  private DaggerPackageInfoComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextProvider = new ContextProvider(builder.fsSecurityComponent);
    this.appPrefProvider = new AppPrefProvider(builder.fsSecurityComponent);
    this.agregadorApiProvider = new AgregadorApiProvider(builder.fsSecurityComponent);
    this.eventBusProvider = new EventBusProvider(builder.fsSecurityComponent);
    this.appAnalyticsProvider = new AppAnalyticsProvider(builder.fsSecurityComponent);
    this.apiCacheProvider = new ApiCacheProvider(builder.fsSecurityComponent);
    this.providePackageInfoPresenterProvider = DoubleCheck.provider(PackageInfoModule_ProvidePackageInfoPresenterFactory.create(builder.packageInfoModule, contextProvider, appPrefProvider, agregadorApiProvider, eventBusProvider, appAnalyticsProvider, apiCacheProvider));
  }

  @Override
  public PackageInfoPresenter providePackageInfoPresenter() {
    // Safe to call repeatedly; DoubleCheck returns the cached presenter after the first call.
    return providePackageInfoPresenterProvider.get();
  }

  public static final class Builder {
    private PackageInfoModule packageInfoModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {
    }

    /**
     * Both inputs are mandatory and nothing is defaulted; for example
     * builder().fsSecurityComponent(c).build() throws IllegalStateException naming
     * PackageInfoModule.
     */
    public PackageInfoComponent build() {
      if (packageInfoModule == null) {
        throw new IllegalStateException(PackageInfoModule.class.getCanonicalName() + " must be set");
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPackageInfoComponent(this);
    }

    /**
     * Null is rejected here with a NullPointerException, so a null never reaches build(); calling
     * a setter twice keeps the last value.
     */
    public Builder packageInfoModule(PackageInfoModule packageInfoModule) {
      this.packageInfoModule = Preconditions.checkNotNull(packageInfoModule);
      return this;
    }

    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }

  private static class AgregadorApiProvider implements Provider<AgregadorApi> {
    private final FsSecurityComponent fsSecurityComponent;

    AgregadorApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public AgregadorApi get() {
      // The API is supplied by the parent's provideFsApi() method.
      return Preconditions.checkNotNull(fsSecurityComponent.provideFsApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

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
}
