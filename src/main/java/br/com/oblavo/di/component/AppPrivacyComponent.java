package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.ui.apprivacy.activities.AppPrivacyActivity;
import br.com.oblavo.ui.apprivacy.fragments.AppPrivacyDetailsFragment;
import br.com.oblavo.ui.apprivacy.fragments.AppPrivacyFragment;

import dagger.Component;

/**
 * App Privacy component
 */
@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = AndroidModule.class)
public interface AppPrivacyComponent {
    /**
     * Perform injection for application privacy fragment
     *
     * @param appPrivacyFragment instance of application privacy fragment
     */
    void inject(AppPrivacyFragment appPrivacyFragment);

    /**
     * Perform injection for application privacy details fragment
     *
     * @param appPrivacyDetailsFragment instance of application privacy details details fragment
     */
    void inject(AppPrivacyDetailsFragment appPrivacyDetailsFragment);

    /**
     * Perform injection for application privacy activity
     *
     * @param appPrivacyActivity instance of application privacy activity
     */
    void inject(AppPrivacyActivity appPrivacyActivity);
}
