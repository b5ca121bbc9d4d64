/*
 * Factory that supplies the aggregator API. get asks the provider for an OkHttpClient on every
 * call and passes it to RestModule.provideFsApi, which builds a Retrofit instance; a null result
 * is rejected.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.rest.api.AgregadorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvideFsApiFactory implements Factory<AgregadorApi> {
    private final RestModule module;
    /**
     * Must be the provider bound to ok_http_client:protected, which matches the qualifier on
     * provideFsApi's parameter. The factory itself does not check which client it receives.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RestModule_ProvideFsApiFactory(
            RestModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public AgregadorApi get() {
        return provideInstance(module, okHttpClientProvider);
    }

    public static AgregadorApi provideInstance(
            RestModule module, Provider<OkHttpClient> okHttpClientProvider) {
        // The provider is called here, so whether a client is reused depends on how that provider
        // caches.
        return proxyProvideFsApi(module, okHttpClientProvider.get());
    }

    public static RestModule_ProvideFsApiFactory create(
            RestModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new RestModule_ProvideFsApiFactory(module, okHttpClientProvider);
    }

    public static AgregadorApi proxyProvideFsApi(RestModule instance, OkHttpClient client) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(
                instance.provideFsApi(client),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
