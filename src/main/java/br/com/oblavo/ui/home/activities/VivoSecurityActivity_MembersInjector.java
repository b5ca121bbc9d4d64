/*
 * Fills the fields that VivoSecurityActivity inherits from AbstractActivity: an ApiCache, an
 * EventBus, AppPref and NpsRules. The constructor and create only store the four providers.
 * injectMembers takes one value from each provider for the instance being injected and hands it to
 * the matching static setter in AbstractActivity_MembersInjector.
 */
package br.com.oblavo.ui.home.activities;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class VivoSecurityActivity_MembersInjector
        implements MembersInjector<VivoSecurityActivity> {
    private final Provider<ApiCache> apiCacheProvider;

    private final Provider<EventBus> mEventBusProvider;

    private final Provider<AppPref> mPrefProvider;

    private final Provider<NpsRules> npsRulesProvider;

    public VivoSecurityActivity_MembersInjector(
            Provider<ApiCache> apiCacheProvider,
            Provider<EventBus> mEventBusProvider,
            Provider<AppPref> mPrefProvider,
            Provider<NpsRules> npsRulesProvider) {
        this.apiCacheProvider = apiCacheProvider;
        this.mEventBusProvider = mEventBusProvider;
        this.mPrefProvider = mPrefProvider;
        this.npsRulesProvider = npsRulesProvider;
    }

    public static MembersInjector<VivoSecurityActivity> create(
            Provider<ApiCache> apiCacheProvider,
            Provider<EventBus> mEventBusProvider,
            Provider<AppPref> mPrefProvider,
            Provider<NpsRules> npsRulesProvider) {
        return new VivoSecurityActivity_MembersInjector(
                apiCacheProvider, mEventBusProvider, mPrefProvider, npsRulesProvider);
    }

    @Override
    public void injectMembers(VivoSecurityActivity instance) {
        // The four setters run in a fixed order, each with a value just taken from its provider.
        AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
        AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
        AbstractActivity_MembersInjector.injectMPref(instance, mPrefProvider.get());
        AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    }
}
