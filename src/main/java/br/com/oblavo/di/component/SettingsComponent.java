/*
 * Dagger component for settings. It injects SettingsActivity and three fragments and exposes the
 * sign-out, license manager and VPN presenters, from five modules plus FsSecurityComponent. No
 * getter here returns an FsIapModule object, so its bindings reach screens only through the inject
 * methods or as dependencies of other bindings.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.FsIapModule;
import br.com.oblavo.di.modules.FsVpnPresenterModule;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.di.modules.ProvisioningModule;
import br.com.oblavo.di.modules.SignOutModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.SignOutPresenter;
import br.com.oblavo.ui.settings.activities.SettingsActivity;
import br.com.oblavo.ui.settings.fragments.AboutFragment;
import br.com.oblavo.ui.settings.fragments.ProfileFragment;
import br.com.oblavo.ui.settings.fragments.settings.SettingsFragment;

import dagger.Component;

/**
 * Scoped bindings last as long as this component instance.
 */
@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = {
        SignOutModule.class,
        LicenseManagerModule.class,
        FsIapModule.class,
        FsVpnPresenterModule.class,
        ProvisioningModule.class
})
public interface SettingsComponent {

    SignOutPresenter provideSignOutPresenter();

    LicenseManagerPresenter provideLicenseManagerPresenter();

    FsVpnPresenter provideFsVpnPresenter();

    void inject(SettingsActivity settingsActivity);

    void inject(AboutFragment aboutFragment);

    void inject(ProfileFragment profileFragment);

    void inject(SettingsFragment settingsFragment);

}
