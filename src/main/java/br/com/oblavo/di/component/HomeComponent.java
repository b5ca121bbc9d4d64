/*
 * Dagger component for the home screens. It injects three activities and their fragments and hands
 * out five presenters, built from eight modules plus what FsSecurityComponent exposes. Objects
 * bound with @UserScope in those modules live as long as one instance of this component, so
 * screens injected by the same instance share them.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.CloudStorageModule;
import br.com.oblavo.di.modules.DashboardModule;
import br.com.oblavo.di.modules.FsVpnPresenterModule;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.ProvisioningModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.di.modules.VpnClientModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.mvp.presenter.DashboardPresenter;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.ui.home.activities.HomeActivity;
import br.com.oblavo.ui.home.activities.VisionOfProtectionActivity;
import br.com.oblavo.ui.home.activities.VivoSecurityActivity;
import br.com.oblavo.ui.home.fragments.HomeFragment;
import br.com.oblavo.ui.home.fragments.VisionOfProtectionFragment;
import br.com.oblavo.ui.home.fragments.VivoSecurityFragment;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = {
        PackageInfoModule.class,
        CloudStorageModule.class,
        OnBoardingModule.class,
        SubscriptionModule.class,
        DashboardModule.class,
        FsVpnPresenterModule.class,
        VpnClientModule.class,
        ProvisioningModule.class
})
public interface HomeComponent {

    void inject(HomeActivity homeActivity);

    void inject(HomeFragment homeFragment);

    void inject(VivoSecurityActivity vivoSecurityActivity);

    void inject(VivoSecurityFragment vivoSecurityFragment);

    void inject(VisionOfProtectionActivity visionOfProtectionActivity);

    void inject(VisionOfProtectionFragment visionOfProtectionFragment);

    // Presenter getters let code outside the inject targets obtain the same objects by calling the
    // component directly.
    PackageInfoPresenter providePackageInfoPresenter();

    CloudStoragePresenter provideCloudStoragePresenter();

    OnBoardingPresenter provideOnBoardingPresenter();

    // Exposes the DashboardPresenter under this method name.
    DashboardPresenter provideDarkLightThemePresenter();

    FsVpnPresenter provideFsVpnPresenter();
}
