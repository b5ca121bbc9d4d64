/*
 * Supplies an InterimPresenter built from the graph's Context and AppPref plus the view reference
 * passed to this module's constructor.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.InterimPresenter;
import br.com.oblavo.mvp.views.InterimView;
import br.com.oblavo.pref.AppPref;

import dagger.Module;
import dagger.Provides;

import java.lang.ref.WeakReference;

@Module
public final class InterimModule {

    /**
     * Because the view is held through a WeakReference, the module does not itself keep the view
     * reachable. The same reference is handed to the presenter.
     */
    private final WeakReference<InterimView> mView;

    public InterimModule(WeakReference<InterimView> mView) {
        this.mView = mView;
    }

    @Provides
    @UserScope
    InterimPresenter provideInterimPresenter(Context context, AppPref appPref) {
        return new InterimPresenter(context, appPref, mView);
    }

}
