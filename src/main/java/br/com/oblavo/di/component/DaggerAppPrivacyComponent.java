/*
 * Injects AppPrivacyFragment, AppPrivacyDetailsFragment and AppPrivacyActivity. Every dependency
 * is taken from FsSecurityComponent or built through AndroidModule. Each public inject call
 * delegates to a private method that sets fields through the matching MembersInjector static
 * setters. Base-class fields are set first, then the subclass's own. Each value from
 * FsSecurityComponent is null-checked, and a null fails with a NullPointerException.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.di.modules.AndroidModule_ProvideAppListLoaderFactory;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;
import br.com.oblavo.ui.apprivacy.activities.AppPrivacyActivity;
import br.com.oblavo.ui.apprivacy.activities.AppPrivacyActivity_MembersInjector;
import br.com.oblavo.ui.apprivacy.fragments.AppPrivacyDetailsFragment;
import br.com.oblavo.ui.apprivacy.fragments.AppPrivacyDetailsFragment_MembersInjector;
import br.com.oblavo.ui.apprivacy.fragments.AppPrivacyFragment;
import br.com.oblavo.ui.apprivacy.fragments.AppPrivacyFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerAppPrivacyComponent implements AppPrivacyComponent {
    private AndroidModule androidModule;

    private FsSecurityComponent fsSecurityComponent;

    private DaggerAppPrivacyComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The two fragment injections share this helper. Each call asks the module again, so each
     * fragment gets whatever the module returns at that moment.
     */
    private PackageInfoLoader getPackageInfoLoader() {
        return AndroidModule_ProvideAppListLoaderFactory.proxyProvideAppListLoader(
                androidModule, Preconditions.checkNotNull(fsSecurityComponent.provideContext(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    private void initialize(final Builder builder) {
        // initialize only stores references; no providers are created or cached.
        this.fsSecurityComponent = builder.fsSecurityComponent;
        this.androidModule = builder.androidModule;
    }

    @Override
    public void inject(AppPrivacyFragment appPrivacyFragment) {
        injectAppPrivacyFragment(appPrivacyFragment);
    }

    @Override
    public void inject(AppPrivacyDetailsFragment appPrivacyDetailsFragment) {
        injectAppPrivacyDetailsFragment(appPrivacyDetailsFragment);
    }

    @Override
    public void inject(AppPrivacyActivity appPrivacyActivity) {
        injectAppPrivacyActivity(appPrivacyActivity);
    }

    /**
     * The event bus comes first through AbstractFragment_MembersInjector. After that come the
     * fragment's package loader, FsGuard and preferences.
     */
    private AppPrivacyFragment injectAppPrivacyFragment(AppPrivacyFragment instance) {
        AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(
                fsSecurityComponent.provideEventBus(),
                "Cannot return null from a non-@Nullable component method"));
        AppPrivacyFragment_MembersInjector.injectMPackageInfoLoader(instance,
                getPackageInfoLoader());
        AppPrivacyFragment_MembersInjector.injectFsGuard(instance, Preconditions.checkNotNull(
                fsSecurityComponent.provideFsGuard(),
                "Cannot return null from a non-@Nullable component method"));
        AppPrivacyFragment_MembersInjector.injectAppPref(instance, Preconditions.checkNotNull(
                fsSecurityComponent.provideAppPref(),
                "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * The details fragment gets only the event bus and the package loader. It gets no FsGuard or
     * preferences.
     */
    private AppPrivacyDetailsFragment injectAppPrivacyDetailsFragment(
            AppPrivacyDetailsFragment instance) {
        AbstractFragment_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(
                fsSecurityComponent.provideEventBus(),
                "Cannot return null from a non-@Nullable component method"));
        AppPrivacyDetailsFragment_MembersInjector.injectMPackageInfoLoader(instance,
                getPackageInfoLoader());
        return instance;
    }

    /**
     * The AbstractActivity setters supply the API cache, event bus, preferences and NPS rules. The
     * activity's own injector then adds analytics.
     */
    private AppPrivacyActivity injectAppPrivacyActivity(AppPrivacyActivity instance) {
        AbstractActivity_MembersInjector.injectApiCache(instance, Preconditions.checkNotNull(
                fsSecurityComponent.provideApiCache(),
                "Cannot return null from a non-@Nullable component method"));
        AbstractActivity_MembersInjector.injectMEventBus(instance, Preconditions.checkNotNull(
                fsSecurityComponent.provideEventBus(),
                "Cannot return null from a non-@Nullable component method"));
        AbstractActivity_MembersInjector.injectMPref(instance, Preconditions.checkNotNull(
                fsSecurityComponent.provideAppPref(),
                "Cannot return null from a non-@Nullable component method"));
        AbstractActivity_MembersInjector.injectNpsRules(instance, Preconditions.checkNotNull(
                fsSecurityComponent.providesNpsRules(),
                "Cannot return null from a non-@Nullable component method"));
        AppPrivacyActivity_MembersInjector.injectMAnalytics(instance,
                Preconditions.checkNotNull(fsSecurityComponent.providedAppAnalytics(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private AndroidModule androidModule;

        private FsSecurityComponent fsSecurityComponent;

        private Builder() {
        }

        /**
         * As in the other generated builders, a missing AndroidModule is defaulted. A missing
         * FsSecurityComponent makes build throw IllegalStateException.
         */
        public AppPrivacyComponent build() {
            if (androidModule == null) {
                this.androidModule = new AndroidModule();
            }
            if (fsSecurityComponent == null) {
                throw new IllegalStateException(FsSecurityComponent.class.getCanonicalName() +
                        " must be set");
            }
            return new DaggerAppPrivacyComponent(this);
        }

        public Builder androidModule(AndroidModule androidModule) {
            this.androidModule = Preconditions.checkNotNull(androidModule);
            return this;
        }

        /**
         * Passing null throws at once through checkNotNull.
         */
        public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
            this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
            return this;
        }
    }
}
