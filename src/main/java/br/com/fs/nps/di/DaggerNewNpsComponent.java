/*
 * Builds the objects NewNpsActivity needs. The builder takes a NewNpsModule and a parent
 * NpsComponent. inject then creates NpsRepositoryLocal from the parent's preferences and
 * NpsRepositoryRemote from the parent's service plus that local repository. The module turns the
 * remote repository into an NpsVmFactory, which is stored on the activity. Nothing is cached, so
 * each inject call creates new repositories and a new factory.
 */
package br.com.fs.nps.di;

import br.com.fs.nps.NewNpsActivity;
import br.com.fs.nps.NewNpsActivity_MembersInjector;
import br.com.fs.nps.respository.NpsRepositoryLocal;
import br.com.fs.nps.respository.NpsRepositoryRemote;
import br.com.fs.nps.viewmodel.NpsVmFactory;

import dagger.internal.Preconditions;

public final class DaggerNewNpsComponent implements NewNpsComponent {
  private NewNpsModule newNpsModule;

  private NpsComponent npsComponent;

  private DaggerNewNpsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private NpsRepositoryLocal getNpsRepositoryLocal() {
    // The parent is an interface with no null guarantee of its own, so null preferences fail here
    // with this message instead of reaching the repository.
    return new NpsRepositoryLocal(Preconditions.checkNotNull(npsComponent.npsPrefs(), "Cannot return null from a non-@Nullable component method"));
  }

  private NpsRepositoryRemote getNpsRepositoryRemote() {
    return new NpsRepositoryRemote(Preconditions.checkNotNull(npsComponent.npsService(), "Cannot return null from a non-@Nullable component method"), getNpsRepositoryLocal());
  }

  private NpsVmFactory getNpsVmFactory() {
    return NewNpsModule_ProvidesViewModelFactoryFactory.proxyProvidesViewModelFactory(newNpsModule, getNpsRepositoryRemote());
  }

  private void initialize(final Builder builder) {
    this.newNpsModule = builder.newNpsModule;
    this.npsComponent = builder.npsComponent;
  }

  @Override
  public void inject(NewNpsActivity newNpsActivity) {
    injectNewNpsActivity(newNpsActivity);
  }

  private NewNpsActivity injectNewNpsActivity(NewNpsActivity instance) {
    NewNpsActivity_MembersInjector.injectNpsVmFactory(instance, getNpsVmFactory());
    return instance;
  }

  public static final class Builder {
    private NewNpsModule newNpsModule;

    private NpsComponent npsComponent;

    private Builder() {
    }

    /**
     * Both dependencies are required. Building without either throws IllegalStateException naming
     * the missing type.
     */
    public NewNpsComponent build() {
      if (newNpsModule == null) {
        throw new IllegalStateException(NewNpsModule.class.getCanonicalName() + " must be set");
      }
      if (npsComponent == null) {
        throw new IllegalStateException(NpsComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNewNpsComponent(this);
    }

    public Builder newNpsModule(NewNpsModule newNpsModule) {
      // Null is rejected at set time, so build only needs to detect a setter that was never
      // called.
      this.newNpsModule = Preconditions.checkNotNull(newNpsModule);
      return this;
    }

    public Builder npsComponent(NpsComponent npsComponent) {
      this.npsComponent = Preconditions.checkNotNull(npsComponent);
      return this;
    }
  }
}
