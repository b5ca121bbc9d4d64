/*
 * Factory that supplies the license API. get pulls an OkHttpClient from its provider and passes it
 * to RestModule.provideLicenceManagerApi, rejecting a null result.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.rest.api.LicenseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvideLicenceManagerApiFactory implements Factory<LicenseApi> {
    private final RestModule module;
    /**
     * Must supply the ok_http_client:license_manager:protected client, the one without the token
     * validator, which provideLicenceManagerApi's qualifier expects. The factory does not check
     * which client it gets.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RestModule_ProvideLicenceManagerApiFactory(
            RestModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public LicenseApi get() {
        return provideInstance(module, okHttpClientProvider);
    }

    public static LicenseApi provideInstance(
            RestModule module, Provider<OkHttpClient> okHttpClientProvider) {
        // The provider is called on each get, so reuse of the client depends on the provider's
        // caching.
        return proxyProvideLicenceManagerApi(module, okHttpClientProvider.get());
    }

    public static RestModule_ProvideLicenceManagerApiFactory create(
            RestModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new RestModule_ProvideLicenceManagerApiFactory(module, okHttpClientProvider);
    }

    public static LicenseApi proxyProvideLicenceManagerApi(RestModule instance, OkHttpClient client) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(
                instance.provideLicenceManagerApi(client),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
