/*
 * Supplies a PackageInfoPresenter from the weakly held view given to the constructor, plus
 * Context, AppPref, a named AgregadorApi, EventBus, AppAnalytics and ApiCache from the graph.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.views.PackageInfoView;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.AgregadorApi;

import dagger.Module;
import dagger.Provides;

import java.lang.ref.WeakReference;

import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

@Module
public class PackageInfoModule {

    /**
     * The module holds the view only through this WeakReference and passes the reference, not the
     * view, to the presenter.
     */
    private final WeakReference<PackageInfoView> mView;

    public PackageInfoModule(WeakReference<PackageInfoView> mView) {
        this.mView = mView;
    }

    @Provides
    @UserScope
    PackageInfoPresenter providePackageInfoPresenter(Context context, AppPref appPref, @Named("api:aggregador") AgregadorApi agregadorApi
            , EventBus eventBus, AppAnalytics appAnalytics, ApiCache apiCache) {
        return new PackageInfoPresenter(context, appPref, agregadorApi, mView, eventBus, appAnalytics, apiCache);
    }
}
