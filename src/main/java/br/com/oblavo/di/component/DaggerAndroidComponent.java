/*
 * Implements AndroidComponent by calling AndroidModule's factory methods directly. Each call
 * passes in the Context taken from the AppComponent dependency. The Builder must receive an
 * AppComponent; the module is optional. Nothing is cached, so every getter call goes back to the
 * module.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.android.pm.BrowserInfoLoader;
import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.di.modules.AndroidModule_ProvideAppListLoaderFactory;
import br.com.oblavo.di.modules.AndroidModule_ProvideBrowserInfoLoaderFactory;

import dagger.internal.Preconditions;

public final class DaggerAndroidComponent implements AndroidComponent {
    private AndroidModule androidModule;

    private AppComponent appComponent;

    private DaggerAndroidComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.androidModule = builder.androidModule;
        this.appComponent = builder.appComponent;
    }

    @Override
    public PackageInfoLoader provideAppListLoader() {
        // checkNotNull throws a NullPointerException with this message if AppComponent returns a
        // null Context.
        return AndroidModule_ProvideAppListLoaderFactory.proxyProvideAppListLoader(
                androidModule, Preconditions.checkNotNull(appComponent.provideContext(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public BrowserInfoLoader provideBrowserInfoLoader() {
        return AndroidModule_ProvideBrowserInfoLoaderFactory.proxyProvideBrowserInfoLoader(
                androidModule,
                Preconditions.checkNotNull(appComponent.provideContext(),
                        "Cannot return null from a non-@Nullable component method"));
    }

    public static final class Builder {
        private AndroidModule androidModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A missing module is replaced by a default AndroidModule. A missing AppComponent cannot
         * be defaulted, so build throws IllegalStateException.
         */
        public AndroidComponent build() {
            if (androidModule == null) {
                this.androidModule = new AndroidModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() +
                        " must be set");
            }
            return new DaggerAndroidComponent(this);
        }

        public Builder androidModule(AndroidModule androidModule) {
            // The setters reject null straight away, rather than failing later inside build.
            this.androidModule = Preconditions.checkNotNull(androidModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
