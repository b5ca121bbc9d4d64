/*
 * Wraps NewNpsModule.providesViewModelFactory as a Factory. get pulls an NpsRepositoryRemote from
 * the provider and passes it to the module, and a null factory from the module throws
 * NullPointerException. The static proxy method makes the same call for callers that already hold
 * a repository, as DaggerNewNpsComponent does.
 */
package br.com.fs.nps.di;

import br.com.fs.nps.respository.NpsRepositoryRemote;
import br.com.fs.nps.viewmodel.NpsVmFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewNpsModule_ProvidesViewModelFactoryFactory implements Factory<NpsVmFactory> {
  private final NewNpsModule module;

  private final Provider<NpsRepositoryRemote> remoteRepositoryProvider;

  public NewNpsModule_ProvidesViewModelFactoryFactory(NewNpsModule module,
      Provider<NpsRepositoryRemote> remoteRepositoryProvider) {
    this.module = module;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public NpsVmFactory get() {
    return provideInstance(module, remoteRepositoryProvider);
  }

  public static NpsVmFactory provideInstance(NewNpsModule module,
      Provider<NpsRepositoryRemote> remoteRepositoryProvider) {
    // The repository is requested only here, when an instance is asked for, never when the factory
    // is created.
    return proxyProvidesViewModelFactory(module, remoteRepositoryProvider.get());
  }

  public static NewNpsModule_ProvidesViewModelFactoryFactory create(NewNpsModule module,
      Provider<NpsRepositoryRemote> remoteRepositoryProvider) {
    return new NewNpsModule_ProvidesViewModelFactoryFactory(module, remoteRepositoryProvider);
  }

  public static NpsVmFactory proxyProvidesViewModelFactory(NewNpsModule instance,
      NpsRepositoryRemote remoteRepository) {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.providesViewModelFactory(remoteRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
