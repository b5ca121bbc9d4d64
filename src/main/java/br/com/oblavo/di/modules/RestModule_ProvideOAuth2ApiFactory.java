/*
 * Factory that supplies the OAuth2 API. get pulls an OkHttpClient from its provider and hands it
 * to RestModule.provideOAuth2Api, rejecting a null result.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.rest.api.OAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvideOAuth2ApiFactory implements Factory<OAuthApi> {
    private final RestModule module;
    /**
     * Should supply the unnamed client, the one carrying LoginApiInterceptor, which matches
     * provideOAuth2Api's unqualified parameter.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RestModule_ProvideOAuth2ApiFactory(
            RestModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public OAuthApi get() {
        return provideInstance(module, okHttpClientProvider);
    }

    public static OAuthApi provideInstance(
            RestModule module, Provider<OkHttpClient> okHttpClientProvider) {
        // The provider is asked again on every get, so a new client is built unless that provider
        // caches.
        return proxyProvideOAuth2Api(module, okHttpClientProvider.get());
    }

    public static RestModule_ProvideOAuth2ApiFactory create(
            RestModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new RestModule_ProvideOAuth2ApiFactory(module, okHttpClientProvider);
    }

    public static OAuthApi proxyProvideOAuth2Api(RestModule instance, OkHttpClient client) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(
                instance.provideOAuth2Api(client),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
