/*
 * Fills the inherited fields of a LicenseManagerActivity for Dagger. The constructor holds four
 * providers, and create is a factory that passes them through. injectMembers asks each provider
 * for a value and hands it to the matching static setter in AbstractActivity_MembersInjector. Each
 * injection calls get on every provider, so whether an activity receives a shared or a fresh
 * object depends on how that provider is bound.
 */
package br.com.oblavo.ui.licensemanager.activity;

import br.com.fs.core.cache.ApiCache;
import br.com.fs.nps.rules.NpsRules;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LicenseManagerActivity_MembersInjector implements MembersInjector<LicenseManagerActivity> {
    private final Provider<ApiCache> apiCacheProvider;

    private final Provider<EventBus> mEventBusProvider;

    private final Provider<AppPref> mPrefProvider;

    private final Provider<NpsRules> npsRulesProvider;

    public LicenseManagerActivity_MembersInjector(
            Provider<ApiCache> apiCacheProvider,
            Provider<EventBus> mEventBusProvider,
            Provider<AppPref> mPrefProvider,
            Provider<NpsRules> npsRulesProvider) {  
        this.apiCacheProvider = apiCacheProvider;
        this.mEventBusProvider = mEventBusProvider;
        this.mPrefProvider = mPrefProvider;
        this.npsRulesProvider = npsRulesProvider;
    }

    public static MembersInjector<LicenseManagerActivity> create(
            Provider<ApiCache> apiCacheProvider,
            Provider<EventBus> mEventBusProvider,
            Provider<AppPref> mPrefProvider,
            Provider<NpsRules> npsRulesProvider) {  
        return new LicenseManagerActivity_MembersInjector(apiCacheProvider, mEventBusProvider, mPrefProvider, npsRulesProvider);
    }

    @Override
    public void injectMembers(LicenseManagerActivity instance) {  
        // The cache set here is the apiCache that the activity later reads for license, package
        // and storage data.
        AbstractActivity_MembersInjector.injectApiCache(instance, apiCacheProvider.get());
        AbstractActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
        AbstractActivity_MembersInjector.injectMPref(instance, mPrefProvider.get());
        AbstractActivity_MembersInjector.injectNpsRules(instance, npsRulesProvider.get());
    }
}
