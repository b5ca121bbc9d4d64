/*
 * Supplies a LicenseManagerPresenter that combines the view reference given to the constructor
 * with dependencies from the graph: two named API clients, an EventBus, AppPref, AppAnalytics and
 * ApiCache.
 */
package br.com.oblavo.di.modules;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.views.LicenseManagerView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;
import br.com.oblavo.rest.api.LicenseApi;

import dagger.Module;
import dagger.Provides;

import java.lang.ref.WeakReference;

import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

@Module
public class LicenseManagerModule {

    /**
     * Held weakly, so the module does not keep the view alive. The presenter receives this same
     * reference.
     */
    private final WeakReference<LicenseManagerView> mView;

    public LicenseManagerModule(WeakReference<LicenseManagerView> mView) {
        this.mView = mView;
    }

    @Provides
    @UserScope
    LicenseManagerPresenter provideLicenseManagerPresenter(@Named("api:license") LicenseApi api, @Named("api:aggregador") AgregadorApi agregadorApi
        , EventBus eventBus, AppPref appPref, AppAnalytics analytics, ApiCache apiCache) {
        return new LicenseManagerPresenter(api, agregadorApi, mView, eventBus, appPref, analytics, apiCache);
    }
}
