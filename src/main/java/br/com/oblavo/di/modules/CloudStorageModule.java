/*
 * Dagger module that builds a CloudStoragePresenter under @UserScope. The presenter combines the
 * graph's aggregator API, event bus, preferences, analytics and cache with a view reference
 * supplied at construction.
 */
package br.com.oblavo.di.modules;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.mvp.views.CloudStorageView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;

import dagger.Provides;

import java.lang.ref.WeakReference;

import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

@dagger.Module
public class CloudStorageModule {

    /**
     * Held weakly, so the presenter does not keep the view alive. The same reference object goes
     * to each presenter this module builds.
     */
    private final WeakReference<CloudStorageView> mView;

    public CloudStorageModule(WeakReference<CloudStorageView> view ){
        this.mView = view;
    }

    @UserScope
    @Provides
    CloudStoragePresenter provideCloudStoragePresenter(@Named ("api:aggregador") AgregadorApi mApi,
                                                       EventBus mEventBus,
                                                       AppPref pref,
                                                       AppAnalytics analytics,
                                                       ApiCache apiCache){
        return new CloudStoragePresenter(mApi, mView, mEventBus, pref, analytics, apiCache);
    }

}
