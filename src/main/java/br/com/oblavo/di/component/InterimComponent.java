/*
 * Dagger component for InterimFragment that also exposes the interim and subscription presenters,
 * drawing on two modules and on FsSecurityComponent.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.InterimModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.InterimPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.ui.interim.fragment.InterimFragment;

import dagger.Component;

@UserScope
@Component(dependencies = {FsSecurityComponent.class}, modules = {
        InterimModule.class,
        SubscriptionModule.class
})
public interface InterimComponent {

    InterimPresenter provideInterimPresenter();

    SubscriptionPresenter provideSubscriptionPresenter();

    void inject(InterimFragment interimFragment);
}
