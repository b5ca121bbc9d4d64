/*
 * Factory that supplies the ok_http_client:protected client. get resolves the logging flag and
 * calls RestModule.provideProtectedOkHttpClient, which builds the client with logEnabled and the
 * validator switched on; a null result is rejected.
 */
package br.com.oblavo.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvideProtectedOkHttpClientFactory
        implements Factory<OkHttpClient> {
    private final RestModule module;
    /**
     * Normally backed by provideIsLoggerEnabled. The Boolean is unboxed when it is passed on, so a
     * null would throw NullPointerException.
     */
    private final Provider<Boolean> logEnabledProvider;

    public RestModule_ProvideProtectedOkHttpClientFactory(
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
        // The flag is read on each get, so a new client is built per call unless a caller caches
        // the result.
        return proxyProvideProtectedOkHttpClient(module, logEnabledProvider.get());
    }

    /**
     * Creates a new RestModule_ProvideProtectedOkHttpClientFactory instance.
     */
    public static RestModule_ProvideProtectedOkHttpClientFactory create(
            RestModule module, Provider<Boolean> logEnabledProvider) {
        return new RestModule_ProvideProtectedOkHttpClientFactory(module, logEnabledProvider);
    }

    /**
     * Provides an okHttpClient with tokenValidator interceptor enabled
     */
    public static OkHttpClient proxyProvideProtectedOkHttpClient(
            RestModule instance, boolean logEnabled) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(
                instance.provideProtectedOkHttpClient(logEnabled),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
