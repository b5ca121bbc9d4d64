/*
 * Dagger component for onboarding. It injects OnBoardingActivity and four fragments and exposes
 * four presenters, built from five modules plus FsSecurityComponent. Four of those module classes
 * also feed other components here: OnBoardingModule, SubscriptionModule, PackageInfoModule and
 * LicenseManagerModule, used by HomeComponent, SettingsComponent and others. A change to one of
 * them affects every component that lists it.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.HeroLoadingModule;
import br.com.oblavo.di.modules.LicenseManagerModule;
import br.com.oblavo.di.modules.OnBoardingModule;
import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.LicenseManagerPresenter;
import br.com.oblavo.mvp.presenter.OnBoardingPresenter;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.ui.onboarding.fragments.LoadingFragment;
import br.com.oblavo.ui.onboarding.fragments.LoginFragment;
import br.com.oblavo.ui.onboarding.fragments.ProfilePictureFragment;
import br.com.oblavo.ui.onboarding.fragments.PromptFragment;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = {
        OnBoardingModule.class,
        LicenseManagerModule.class,
        SubscriptionModule.class,
        PackageInfoModule.class,
        HeroLoadingModule.class
})
public interface OnBoardingComponent {

    OnBoardingPresenter provideOnBoardingPresenter();

    PackageInfoPresenter providePackageInfoPresenter();

    SubscriptionPresenter provideSubscriptionPresenter();

    LicenseManagerPresenter provideLicenseManagerPresenter();

    void inject(OnBoardingActivity onBoardingActivity);

    void inject(LoadingFragment loadingFragment);

    void inject(LoginFragment loginFragment);

    void inject(ProfilePictureFragment profilePictureFragment);

    void inject(PromptFragment promptFragment);
}
