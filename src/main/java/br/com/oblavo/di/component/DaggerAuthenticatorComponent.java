/*
 * Wires an AuthenticatorActivity with its dependencies, taking every shared object from an
 * FsSecurityComponent and building one OnBoardingPresenter through OnBoardingModule. Callers use
 * builder(), set both the module and the FsSecurityComponent, then call build(), which refuses to
 * continue if either is missing. initialize wraps three FsSecurityComponent methods in Provider
 * adapters and passes them to the presenter factory, memoized so the presenter is made once per
 * component. inject then copies values from the FsSecurityComponent, plus that single presenter,
 * into the activity's fields.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.OnBoardingModule_ProvideOnBoardingPresenterFactory;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.rest.api.OAuthApi;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.AuthenticatorActivity;
import br.com.oblavo.ui.AuthenticatorActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerAuthenticatorComponent implements AuthenticatorComponent {
    /**
     * These adapters hold no values; each get() asks fsSecurityComponent again, and they exist so
     * the presenter factory can take Provider arguments.
     */
    private OAuthApiProvider provideOAuth2ApiProvider;
    private EventBusProvider provideEventBusProvider;
    private AppAnalyticsProvider providedAppAnalyticsProvider;
    /**
     * Wrapped by DoubleCheck: the first get() builds the presenter, and later calls return that
     * same object for the life of this component.
     */
    private Provider<OnBoardingPresenter> provideOnBoardingPresenterProvider;
    /**
     * Kept so inject can read the ApiCache, EventBus, AppPref and NPS rules directly rather than
     * through the adapter providers.
     */
    private FsSecurityComponent fsSecurityComponent;

    /**
     * Reached only from Builder.build, which has already checked that both inputs are set.
     */
    private DaggerAuthenticatorComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The adapters only store the FsSecurityComponent reference and read from it when their get()
     * is called.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.fsSecurityComponent = builder.fsSecurityComponent;
        this.provideOAuth2ApiProvider =
                new OAuthApiProvider(builder.fsSecurityComponent);
        this.provideEventBusProvider =
                new EventBusProvider(builder.fsSecurityComponent);
        this.providedAppAnalyticsProvider =
                new AppAnalyticsProvider(builder.fsSecurityComponent);
        // Because of DoubleCheck, two activities injected through one component share one
        // presenter, while a new component yields a new presenter.
        this.provideOnBoardingPresenterProvider =
                DoubleCheck.provider(OnBoardingModule_ProvideOnBoardingPresenterFactory.create(
                        builder.onBoardingModule,
                        provideOAuth2ApiProvider,
                        provideEventBusProvider,
                        providedAppAnalyticsProvider));
    }

    @Override
    public void inject(AuthenticatorActivity authenticatorActivity) {
        injectAuthenticatorActivity(authenticatorActivity);
    }

    /**
     * Base-class fields are set before the AuthenticatorActivity ones. A null from any
     * FsSecurityComponent method raises NullPointerException with the given message and leaves the
     * later fields unset. provideAppPref is called twice, once for the base field and once for the
     * subclass field.
     */
    private AuthenticatorActivity injectAuthenticatorActivity(AuthenticatorActivity instance) {
        AbstractActivity_MembersInjector.injectApiCache(instance, Preconditions.checkNotNull(fsSecurityComponent.provideApiCache(), "Cannot return null from a non-@Nullable component method"));
        AbstractActivity_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(fsSecurityComponent.provideEventBus(), "Cannot return null from a non-@Nullable component method"));
        AbstractActivity_MembersInjector.injectMPref(instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
        AbstractActivity_MembersInjector.injectNpsRules(instance, Preconditions.checkNotNull(fsSecurityComponent.providesNpsRules(), "Cannot return null from a non-@Nullable component method"));
        AuthenticatorActivity_MembersInjector.injectMAppPref(instance, Preconditions.checkNotNull(fsSecurityComponent.provideAppPref(), "Cannot return null from a non-@Nullable component method"));
        // The first injection triggers presenter construction, which reads from the three
        // adapters.
        AuthenticatorActivity_MembersInjector.injectMPresenter(instance, provideOnBoardingPresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private OnBoardingModule onBoardingModule;

        private FsSecurityComponent fsSecurityComponent;

        private Builder() {
        }

        /**
         * The presence checks run here rather than in the setters, so a setter that was never
         * called shows up as IllegalStateException naming the missing type.
         */
        public AuthenticatorComponent build() {
            if (onBoardingModule == null) {
                throw new IllegalStateException(OnBoardingModule.class.getCanonicalName() + " must be set");
            }
            if (fsSecurityComponent == null) {
                throw new IllegalStateException(FsSecurityComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAuthenticatorComponent(this);
        }

        /**
         * A null argument fails at once with NullPointerException instead of later at build().
         */
        public Builder onBoardingModule(OnBoardingModule onBoardingModule) {
            this.onBoardingModule = Preconditions.checkNotNull(onBoardingModule);
            return this;
        }

        public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
            this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
            return this;
        }
    }

    /**
     * Turns provideOAuth2Api into an uncached Provider and rejects a null result with
     * NullPointerException; the EventBus and AppAnalytics adapters below follow the same pattern.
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
}
