/*
 * Supplies TutorialModelFactory objects to Dagger: get() hands the module and the interactor
 * provider to provideInstance, which pulls a TutorialInteractor and passes it to
 * proxyProvideTutorialModelFactory. The proxy calls TutorialModule.provideTutorialModelFactory, so
 * each call builds a new TutorialModelFactory around the interactor it was given.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.ui.dialogs.tutorial.TutorialModelFactory;
import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialModule_ProvideTutorialModelFactoryFactory implements Factory<TutorialModelFactory> {
  private final TutorialModule module;

  private final Provider<TutorialInteractor> interactorProvider;

  public TutorialModule_ProvideTutorialModelFactoryFactory(TutorialModule module,
      Provider<TutorialInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public TutorialModelFactory get() {
    return provideInstance(module, interactorProvider);
  }

  public static TutorialModelFactory provideInstance(TutorialModule module,
      Provider<TutorialInteractor> interactorProvider) {
    // The interactor is requested on each call, not once at construction, so each new model
    // factory gets whatever the provider yields at that moment.
    return proxyProvideTutorialModelFactory(module, interactorProvider.get());
  }

  public static TutorialModule_ProvideTutorialModelFactoryFactory create(TutorialModule module,
      Provider<TutorialInteractor> interactorProvider) {
    return new TutorialModule_ProvideTutorialModelFactoryFactory(module, interactorProvider);
  }

  public static TutorialModelFactory proxyProvideTutorialModelFactory(TutorialModule instance,
      TutorialInteractor tutorialInteractor) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideTutorialModelFactory(tutorialInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
