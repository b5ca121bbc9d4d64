/*
 * Factory that supplies the ok_http_client:license_manager:protected client. get resolves the
 * logging flag and calls RestModule.provideProtectedOkHttpClientLicenseManager, which builds a
 * client without the token validator; a null result is rejected.
 */
package br.com.oblavo.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvideProtectedOkHttpClientLicenseManagerFactory implements Factory<OkHttpClient> {
    private final RestModule module;

    /**
     * Normally backed by provideIsLoggerEnabled. The value is unboxed into b, so a null would
     * throw NullPointerException.
     */
    private final Provider<Boolean> logEnabledProvider;

    public RestModule_ProvideProtectedOkHttpClientLicenseManagerFactory(
            RestModule module,
            Provider<Boolean> logEnabledProvider) {
        this.module = module;
        this.logEnabledProvider = logEnabledProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideInstance(module, logEnabledProvider);
    }

    public static OkHttpClient provideInstance(
            RestModule module, Provider<Boolean> logEnabledProvider) {
        // The provider is read on every get, so each call builds a fresh client unless the result
        // is cached elsewhere.
        return proxyProvideProtectedOkHttpClientLicenseManager(module, logEnabledProvider.get());
    }

    public static RestModule_ProvideProtectedOkHttpClientLicenseManagerFactory create(
            RestModule module, Provider<Boolean> logEnabledProvider) {
        return new RestModule_ProvideProtectedOkHttpClientLicenseManagerFactory(
                module, logEnabledProvider);
    }

    public static OkHttpClient proxyProvideProtectedOkHttpClientLicenseManager(
            RestModule instance, boolean b) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(
                instance.provideProtectedOkHttpClientLicenseManager(b),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
