/*
 * Gives Dagger TutorialInteractor objects: get() passes the module and the repository provider to
 * provideInstance, which pulls a TutorialRepository and hands it to
 * proxyProvideTutorialInteractor. The proxy calls TutorialModule.provideTutorialInteractor, so
 * each call yields a new TutorialInteractorImpl around the repository it was given.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialInteractor;
import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialModule_ProvideTutorialInteractorFactory implements Factory<TutorialInteractor> {
  private final TutorialModule module;

  private final Provider<TutorialRepository> tutorialRepositoryProvider;

  public TutorialModule_ProvideTutorialInteractorFactory(TutorialModule module,
      Provider<TutorialRepository> tutorialRepositoryProvider) {
    this.module = module;
    this.tutorialRepositoryProvider = tutorialRepositoryProvider;
  }

  @Override
  public TutorialInteractor get() {
    return provideInstance(module, tutorialRepositoryProvider);
  }

  public static TutorialInteractor provideInstance(TutorialModule module,
      Provider<TutorialRepository> tutorialRepositoryProvider) {
    // The repository is requested on each call rather than once in the constructor, so every
    // interactor gets whatever the provider returns at that moment.
    return proxyProvideTutorialInteractor(module, tutorialRepositoryProvider.get());
  }

  public static TutorialModule_ProvideTutorialInteractorFactory create(TutorialModule module,
      Provider<TutorialRepository> tutorialRepositoryProvider) {
    return new TutorialModule_ProvideTutorialInteractorFactory(module, tutorialRepositoryProvider);
  }

  public static TutorialInteractor proxyProvideTutorialInteractor(TutorialModule instance,
      TutorialRepository tutorialRepository) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideTutorialInteractor(tutorialRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
