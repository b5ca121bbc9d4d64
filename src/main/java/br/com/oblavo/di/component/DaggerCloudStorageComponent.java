/*
 * Wires a CloudStorageFragment and exposes a CloudStoragePresenter, taking every shared object
 * from an FsSecurityComponent. Builder collects a CloudStorageModule and the FsSecurityComponent,
 * and build rejects the pair if either is missing. initialize wraps five FsSecurityComponent
 * methods in Provider adapters and passes them to the module's presenter factory. It memoizes the
 * result, so provideCloudStoragePresenter and inject hand out the same presenter for the lifetime
 * of one component. inject fills the fragment's base and own fields, reading the event bus,
 * preferences and analytics straight from FsSecurityComponent.
 */
package br.com.oblavo.di.component;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.modules.CloudStorageModule;
import br.com.oblavo.di.modules.CloudStorageModule_ProvideCloudStoragePresenterFactory;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;
import br.com.oblavo.ui.cloudstorage.fragments.CloudStorageFragment;
import br.com.oblavo.ui.cloudstorage.fragments.CloudStorageFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerCloudStorageComponent implements CloudStorageComponent {
    /**
     * Adapters around FsSecurityComponent: they cache nothing and query it again on each get().
     */
    private FsApiProvider provideFsApiProvider;
    private EventBusProvider provideEventBusProvider;
    /**
     * Wrapped by DoubleCheck, so the presenter is built on the first get() and reused afterwards.
     */
    private Provider<CloudStoragePresenter> provideCloudStoragePresenterProvider;
    private AppPrefProvider provideAppPrefProvider;
    private AppAnalyticsProvider providedAppAnalyticsProvider;
    private ApiCacheProvider provideApiCacheProvider;
    /**
     * Assigned last in initialize, which works because inject, its only reader, can run only after
     * the constructor has returned.
     */
    private FsSecurityComponent fsSecurityComponent;

    private DaggerCloudStorageComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.provideFsApiProvider =
                new FsApiProvider(builder.fsSecurityComponent);
        this.provideEventBusProvider =
                new EventBusProvider(builder.fsSecurityComponent);
        this.provideAppPrefProvider =
                new AppPrefProvider(builder.fsSecurityComponent);
        this.providedAppAnalyticsProvider =
                new AppAnalyticsProvider(builder.fsSecurityComponent);
        this.provideApiCacheProvider =
                new ApiCacheProvider(builder.fsSecurityComponent);
        // For example, calling provideCloudStoragePresenter() and then inject(fragment) creates
        // the presenter during the first call, and the fragment receives that same instance.
        this.provideCloudStoragePresenterProvider =
                DoubleCheck.provider(CloudStorageModule_ProvideCloudStoragePresenterFactory.create(
                        builder.cloudStorageModule,
                        provideFsApiProvider,
                        provideEventBusProvider,
                        provideAppPrefProvider,
                        providedAppAnalyticsProvider,
                        provideApiCacheProvider));
        this.fsSecurityComponent = builder.fsSecurityComponent;
    }

    @Override
    public CloudStoragePresenter provideCloudStoragePresenter() {
        return provideCloudStoragePresenterProvider.get();
    }

    @Override
    public void inject(CloudStorageFragment cloudStorageFragment) {
        injectCloudStorageFragment(cloudStorageFragment);
    }

    /**
     * Sets the base-fragment event bus first, then the presenter, preferences and analytics. A
     * null from FsSecurityComponent stops injection at that field with NullPointerException and
     * leaves the later fields unset. Preferences and analytics come from direct calls rather than
     * the adapters the presenter uses, though both reach the same FsSecurityComponent methods.
     */
    private CloudStorageFragment injectCloudStorageFragment(CloudStorageFragment instance) {
        AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
        // Creates the presenter on the first injection if provideCloudStoragePresenter has not
        // already done so.
        CloudStorageFragment_MembersInjector.injectMPresenter(instance, provideCloudStoragePresenterProvider.get());
        CloudStorageFragment_MembersInjector.injectMPref(instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
        CloudStorageFragment_MembersInjector.injectMAnalytics(instance, Preconditions.checkNotNull(fsSecurityComponent.providedAppAnalytics(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private CloudStorageModule cloudStorageModule;

        private FsSecurityComponent fsSecurityComponent;

        private Builder() {
        }

        /**
         * Only checks that both inputs are present; neither is called here, so an
         * FsSecurityComponent that returns null is discovered only at injection or presenter
         * creation.
         */
        public CloudStorageComponent build() {
            if (cloudStorageModule == null) {
                throw new IllegalStateException(CloudStorageModule.class.getCanonicalName() + " must be set");
            }
            if (fsSecurityComponent == null) {
                throw new IllegalStateException(FsSecurityComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCloudStorageComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException, so build's missing-module error can only
         * mean this setter was never called.
         */
        public Builder cloudStorageModule(CloudStorageModule cloudStorageModule) {
            this.cloudStorageModule = Preconditions.checkNotNull(cloudStorageModule);
            return this;
        }

        public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
            this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
            return this;
        }
    }

    /**
     * Supplies AgregadorApi from provideFsApi. Like the four adapters below, it returns the
     * upstream value uncached and throws NullPointerException if that value is null.
     */
    private static class FsApiProvider implements Provider<AgregadorApi> {
        private final FsSecurityComponent fsSecurityComponent;

        FsApiProvider(FsSecurityComponent fsSecurityComponent) {
            this.fsSecurityComponent = fsSecurityComponent;
        }

        @Override
        public AgregadorApi get() {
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
     * Only the presenter factory receives this adapter; the fragment itself gets no ApiCache.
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
}
