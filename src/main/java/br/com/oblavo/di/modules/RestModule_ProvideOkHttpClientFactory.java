/*
 * Factory that supplies the unnamed OkHttpClient, the one with LoginApiInterceptor. get resolves
 * the logging flag and calls RestModule.provideOkHttpClient, rejecting a null result.
 */
package br.com.oblavo.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final RestModule module;
    /**
     * Normally backed by provideIsLoggerEnabled. The Boolean is unboxed when it is passed on, so a
     * null from this provider would throw NullPointerException.
     */
    private final Provider<Boolean> logEnabledProvider;

    public RestModule_ProvideOkHttpClientFactory(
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
        // The provided Boolean is unboxed here into the primitive parameter b.
        return proxyProvideOkHttpClient(module, logEnabledProvider.get());
    }

    /**
     * Creates a new RestModule_ProvideOkHttpClientFactory instance.
     */
    public static RestModule_ProvideOkHttpClientFactory create(
            RestModule module, Provider<Boolean> logEnabledProvider) {
        return new RestModule_ProvideOkHttpClientFactory(module, logEnabledProvider);
    }

    public static OkHttpClient proxyProvideOkHttpClient(RestModule instance, boolean b) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(
                instance.provideOkHttpClient(b),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
