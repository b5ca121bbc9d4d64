/*
 * Factory that supplies the logging flag as a boxed Boolean. get resolves an AppPref from its
 * provider and passes it to RestModule.provideIsLoggerEnabled. That method stores the AppPref on
 * the module and returns the flag given to the module's constructor.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.pref.AppPref;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestModule_ProvideIsLoggerEnabledFactory implements Factory<Boolean> {
    private final RestModule module;
    private final Provider<AppPref> appPrefProvider;

    public RestModule_ProvideIsLoggerEnabledFactory(
            RestModule module,
            Provider<AppPref> appPrefProvider) {
        this.module = module;
        this.appPrefProvider = appPrefProvider;
    }

    @Override
    public Boolean get() {
        return provideInstance(module, appPrefProvider);
    }

    public static Boolean provideInstance(
            RestModule module, Provider<AppPref> appPrefProvider) {
        // The AppPref is resolved on each call, before the module method runs.
        return proxyProvideIsLoggerEnabled(module, appPrefProvider.get());
    }

    public static RestModule_ProvideIsLoggerEnabledFactory create(
            RestModule module, Provider<AppPref> appPrefProvider) {
        return new RestModule_ProvideIsLoggerEnabledFactory(module, appPrefProvider);
    }

    /**
     * No null check here, because the module method returns a primitive boolean, which is boxed
     * when provideInstance returns it.
     */
    public static boolean proxyProvideIsLoggerEnabled(RestModule instance, AppPref pref) {
        return instance.provideIsLoggerEnabled(pref);
    }
}
