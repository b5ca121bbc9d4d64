/*
 * Dagger component for the license manager screens. It injects the activity and three fragments
 * and exposes LicenseManagerPresenter, all from LicenseManagerModule plus FsSecurityComponent.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.ui.licensemanager.activity.LicenseManagerActivity;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerDetailFragment;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerFragment;
import br.com.oblavo.ui.licensemanager.fragment.LicenseManagerShareFragment;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = {LicenseManagerModule.class})
public interface LicenseManagerComponent {

    // Lets a screen fetch the presenter directly; if its binding is @UserScope, one component
    // instance returns one shared presenter.
    LicenseManagerPresenter provideLicenseManagerPresenter();

    void inject(LicenseManagerActivity licenseManagerActivity);

    void inject(LicenseManagerFragment licenseManagerFragment);

    void inject(LicenseManagerShareFragment licenseManagerShareFragment);

    void inject(LicenseManagerDetailFragment licenseManagerDetailFragment);

}
