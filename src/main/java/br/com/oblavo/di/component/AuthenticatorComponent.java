package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.ui.AuthenticatorActivity;

import dagger.Component;

/**
 * Authenticator component
 */
@UserScope
@Component(dependencies = FsSecurityComponent.class,modules = OnBoardingModule.class)
public interface AuthenticatorComponent {

    /**
     * Inject dependency to {@link AuthenticatorActivity}
     *
     * @param authenticatorActivity {@link AuthenticatorActivity}
     */
    void inject(AuthenticatorActivity authenticatorActivity);
}
