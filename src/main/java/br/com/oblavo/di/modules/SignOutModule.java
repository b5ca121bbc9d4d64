/*
 * Dagger module that builds a SignOutPresenter around the view reference given at construction,
 * with one presenter per @UserScope component.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.SignOutPresenter;
import br.com.oblavo.mvp.views.SignOutView;

import dagger.Provides;

import java.lang.ref.WeakReference;

@dagger.Module
public class SignOutModule {
    private final WeakReference<SignOutView> mView;

    public SignOutModule(WeakReference<SignOutView> mView) {
        // Holds only a WeakReference, so this module does not keep the view alive; the presenter
        // gets the same reference.
        this.mView = mView;
    }

    @UserScope
    @Provides
    SignOutPresenter provideSignOutPresenter() {
        return new SignOutPresenter(mView);
    }
}
