/*
 * Dagger component that injects HeroMxTrialActivity, drawing on HeroMxTrailModule and on objects
 * exposed by FsSecurityComponent.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.HeroMxTrailModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.ui.home.HeroMxTrialActivity;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class,
        modules = {HeroMxTrailModule.class})
public interface HeroMxTrailComponent {

    void inject(HeroMxTrialActivity heroMxTrialActivity);
}
