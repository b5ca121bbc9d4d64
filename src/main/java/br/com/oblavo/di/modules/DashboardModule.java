/*
 * Dagger module that creates a DashboardPresenter under @UserScope from the shared AppPref and a
 * weakly held DashboardView passed into the constructor.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.DashboardPresenter;
import br.com.oblavo.mvp.views.DashboardView;
import br.com.oblavo.pref.AppPref;

import dagger.Provides;

import java.lang.ref.WeakReference;

@dagger.Module
public class DashboardModule {

    /**
     * The same weak reference goes to every presenter this module builds.
     */
    private final WeakReference<DashboardView> mView;

    public DashboardModule(WeakReference<DashboardView> mView) {
        this.mView = mView;
    }

    @UserScope
    @Provides
    DashboardPresenter provideDayNightThemePresenter(AppPref pref){
        return new DashboardPresenter(pref, mView);
    }

}
