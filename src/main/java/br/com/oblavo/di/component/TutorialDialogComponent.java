/*
 * Dagger component for TutorialDialogFragment that also exposes a TutorialModelFactory from
 * TutorialModule, so code outside the dialog can fetch the factory directly.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.TutorialModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.ui.dialogs.tutorial.TutorialDialogFragment;
import br.com.oblavo.ui.dialogs.tutorial.TutorialModelFactory;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = TutorialModule.class)
public interface TutorialDialogComponent {

    TutorialModelFactory provideTutorialModelFactory();

    void inject(TutorialDialogFragment tutorialDialogFragment);
}
