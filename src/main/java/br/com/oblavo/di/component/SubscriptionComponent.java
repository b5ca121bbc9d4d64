/*
 * Dagger component that hands out a SubscriptionPresenter from SubscriptionModule, with
 * FsSecurityComponent as its parent.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = SubscriptionModule.class)
public interface SubscriptionComponent {

    SubscriptionPresenter provideSubscriptionPresenter();
}
