/*
 * Dagger component that hands out a SignOutPresenter from SignOutModule, with FsSecurityComponent
 * as its parent.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.SignOutModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.SignOutPresenter;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = SignOutModule.class)
public interface SignOutComponent {

    SignOutPresenter provideSignOutPresenter();
}
