/*
 * Wires the tutorial dialog's data chain: an ApiCache feeds TutorialRepository, which backs a
 * TutorialInteractorImpl, which in turn feeds TutorialModelFactory. None of the methods carry a
 * scope annotation, so Dagger builds a new object for each injection request.
 */
package br.com.oblavo.di.modules;

import br.com.fs.core.cache.ApiCache;
import br.com.oblavo.ui.dialogs.tutorial.TutorialModelFactory;
import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialInteractor;
import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialInteractorImpl;
import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialRepository;

import dagger.Module;
import dagger.Provides;

@Module
public final class TutorialModule {

    @Provides
    TutorialInteractor provideTutorialInteractor(TutorialRepository tutorialRepository) {
        return new TutorialInteractorImpl(tutorialRepository);
    }

    @Provides
    TutorialRepository provideTutorialRepository(ApiCache apiCache) {
        return new TutorialRepository(apiCache);
    }

    @Provides
    TutorialModelFactory provideTutorialModelFactory(TutorialInteractor tutorialInteractor) {
        return new TutorialModelFactory(tutorialInteractor);
    }
}
