/*
 * Supplies an OnBoardingPresenter that joins the weakly held view given to the constructor with a
 * named OAuthApi, an EventBus and AppAnalytics from the graph.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.analytics.AppAnalytics;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.views.OnBoardingView;
import br.com.oblavo.rest.api.OAuthApi;

import dagger.Module;
import dagger.Provides;

import java.lang.ref.WeakReference;

import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

@Module
public class OnBoardingModule {

    private final WeakReference<OnBoardingView> mView;

    public OnBoardingModule(WeakReference<OnBoardingView> mView) {
        this.mView = mView;
    }

    @Provides
    @UserScope
    OnBoardingPresenter provideOnBoardingPresenter(@Named("api:o_auth2") OAuthApi oAuthApi, EventBus eventBus, AppAnalytics appAnalytics) {
        return new OnBoardingPresenter(oAuthApi, mView, eventBus, appAnalytics);
    }
}
