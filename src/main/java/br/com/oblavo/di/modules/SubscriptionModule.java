/*
 * Dagger module that builds the SubscriptionPresenter from the API bound under the name
 * api:subscription and the view reference passed to its constructor.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.mvp.views.SubscriptionView;
import br.com.oblavo.rest.api.SubscriptionApi;

import dagger.Module;
import dagger.Provides;

import java.lang.ref.WeakReference;

import javax.inject.Named;

@Module
public class SubscriptionModule {
    /**
     * The same WeakReference object goes to the presenter, so clearing it anywhere clears it for
     * both.
     */
    private final WeakReference<SubscriptionView> mView;

    public SubscriptionModule(WeakReference<SubscriptionView> view) {
        mView = view;
    }

    @UserScope
    @Provides
    SubscriptionPresenter provideSubscriptionPresenter(@Named("api:subscription") SubscriptionApi api) {
        return new SubscriptionPresenter(api, mView);
    }
}
