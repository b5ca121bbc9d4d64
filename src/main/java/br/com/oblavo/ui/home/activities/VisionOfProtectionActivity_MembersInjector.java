/*
 * Fills the fields that VisionOfProtectionActivity inherits from AbstractActivity: an ApiCache, an
 * EventBus, AppPref and NpsRules. The constructor and create only store the four providers.
 * injectMembers takes one value from each provider for the instance being injected and passes it
 * to the matching static setter in AbstractActivity_MembersInjector.
 */
package br.com.oblavo.ui.home.activities;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class VisionOfProtectionActivity_MembersInjector
        implements MembersInjector<VisionOfProtectionActivity> {
    private final Provider<ApiCache> apiCacheProvider;

    private final Provider<EventBus> mEventBusProvider;

    private final Provider<AppPref> mPrefProvider;

    private final Provider<NpsRules> npsRulesProvider;

    public VisionOfProtectionActivity_MembersInjector(
            Provider<ApiCache> apiCacheProvider,
            Provider<EventBus> mEventBusProvider,
            Provider<AppPref> mPrefProvider,
            Provider<NpsRules> npsRulesProvider) {
        this.apiCacheProvider = apiCacheProvider;
        this.mEventBusProvider = mEventBusProvider;
        this.mPrefProvider = mPrefProvider;
        this.npsRulesProvider = npsRulesProvider;
    }

    public static MembersInjector<VisionOfProtectionActivity> create(
            Provider<ApiCache> apiCacheProvider,
            Provider<EventBus> mEventBusProvider,
            Provider<AppPref> mPrefProvider,
            Provider<NpsRules> npsRulesProvider) {
        return new VisionOfProtectionActivity_MembersInjector(
                apiCacheProvider, mEventBusProvider, mPrefProvider, npsRulesProvider);
    }

    @Override
    public void injectMembers(VisionOfProtectionActivity instance) {
        // get() is called on every injection, so whether activities share an instance depends on
        // how each provider is scoped.
        AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
        AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
        AbstractActivity_MembersInjector.injectMPref(instance, mPrefProvider.get());
        AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    }
}
