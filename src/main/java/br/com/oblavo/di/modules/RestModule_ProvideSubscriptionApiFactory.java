/*
 * Factory that supplies the subscription API. get pulls an OkHttpClient from its provider and
 * passes it to RestModule.provideSubscriptionApi, which builds a Retrofit instance on the
 * subscription base URL; a null result is rejected.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.rest.api.SubscriptionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvideSubscriptionApiFactory implements Factory<SubscriptionApi> {
    private final RestModule module;
    /**
     * Should supply the unnamed client with LoginApiInterceptor, which matches
     * provideSubscriptionApi's unqualified parameter. The factory does not check which client it
     * receives.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RestModule_ProvideSubscriptionApiFactory(
            RestModule module,
            Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public SubscriptionApi get() {
        return provideInstance(module, okHttpClientProvider);
    }

    public static SubscriptionApi provideInstance(
            RestModule module, Provider<OkHttpClient> okHttpClientProvider) {
        // The provider is called on each get, so client reuse depends on that provider.
        return proxyProvideSubscriptionApi(module, okHttpClientProvider.get());
    }

    public static RestModule_ProvideSubscriptionApiFactory create(
            RestModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new RestModule_ProvideSubscriptionApiFactory(module, okHttpClientProvider);
    }

    public static SubscriptionApi proxyProvideSubscriptionApi(
            RestModule instance, OkHttpClient client) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(
                instance.provideSubscriptionApi(client),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
