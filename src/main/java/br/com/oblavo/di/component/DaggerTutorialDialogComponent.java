/*
 * Builds the tutorial dialog's view-model factory from a chain of TutorialModule methods: the
 * repository takes an ApiCache from FsSecurityComponent, the interactor takes the repository, and
 * the model factory takes the interactor. Nothing is memoized, so each provideTutorialModelFactory
 * call, including the one made by inject, runs the whole chain again and fetches the cache again.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.TutorialModule;
import br.com.oblavo.di.modules.TutorialModule_ProvideTutorialInteractorFactory;
import br.com.oblavo.di.modules.TutorialModule_ProvideTutorialModelFactoryFactory;
import br.com.oblavo.di.modules.TutorialModule_ProvideTutorialRepositoryFactory;
import br.com.oblavo.ui.dialogs.tutorial.TutorialDialogFragment;
import br.com.oblavo.ui.dialogs.tutorial.TutorialDialogFragment_MembersInjector;
import br.com.oblavo.ui.dialogs.tutorial.TutorialModelFactory;
import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialInteractor;
import br.com.oblavo.ui.dialogs.tutorial.repository.TutorialRepository;

import dagger.internal.Preconditions;

public final class DaggerTutorialDialogComponent implements TutorialDialogComponent {
  private FsSecurityComponent fsSecurityComponent;

  private TutorialModule tutorialModule;

  private DaggerTutorialDialogComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Throws NullPointerException with the message shown if the parent returns no ApiCache, before
   * the module method is reached.
   */
  private TutorialRepository getTutorialRepository() {
    return TutorialModule_ProvideTutorialRepositoryFactory.proxyProvideTutorialRepository(
        tutorialModule,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideApiCache(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private TutorialInteractor getTutorialInteractor() {
    return TutorialModule_ProvideTutorialInteractorFactory.proxyProvideTutorialInteractor(
        tutorialModule, getTutorialRepository());
  }

  /**
   * Only stores references; no providers are set up, because every getter builds its result on
   * demand.
   */
  private void initialize(final Builder builder) {
    this.tutorialModule = builder.tutorialModule;
    this.fsSecurityComponent = builder.fsSecurityComponent;
  }

  @Override
  public TutorialModelFactory provideTutorialModelFactory() {
    return TutorialModule_ProvideTutorialModelFactoryFactory.proxyProvideTutorialModelFactory(
        tutorialModule, getTutorialInteractor());
  }

  @Override
  public void inject(TutorialDialogFragment tutorialDialogFragment) {
    injectTutorialDialogFragment(tutorialDialogFragment);
  }

  /**
   * Goes through the public provideTutorialModelFactory, so the fragment gets a freshly built
   * chain rather than one shared with other callers.
   */
  private TutorialDialogFragment injectTutorialDialogFragment(TutorialDialogFragment instance) {
    TutorialDialogFragment_MembersInjector.injectViewModelFactory(
        instance, provideTutorialModelFactory());
    return instance;
  }

  public static final class Builder {
    private TutorialModule tutorialModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {}

    /**
     * TutorialModule is optional and falls back to a no-argument instance; only
     * FsSecurityComponent is required, and its absence throws IllegalStateException.
     */
    public TutorialDialogComponent build() {
      if (tutorialModule == null) {
        this.tutorialModule = new TutorialModule();
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(
            FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTutorialDialogComponent(this);
    }

    public Builder tutorialModule(TutorialModule tutorialModule) {
      this.tutorialModule = Preconditions.checkNotNull(tutorialModule);
      return this;
    }

    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }
}
