/*
 * Factory that builds an NpsRepositoryRemote by handing an NpsService and an NpsRepositoryLocal to
 * NpsModule.providesRemoteRepository. get fetches both from their providers on every call, so each
 * request may receive new dependencies. A null repository from the module throws
 * NullPointerException.
 */
package br.com.fs.nps.di;

import br.com.fs.nps.api.NpsService;
import br.com.fs.nps.respository.NpsRepositoryLocal;
import br.com.fs.nps.respository.NpsRepositoryRemote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NpsModule_ProvidesRemoteRepositoryFactory implements Factory<NpsRepositoryRemote> {
  private final NpsModule module;

  private final Provider<NpsService> npsServiceProvider;

  private final Provider<NpsRepositoryLocal> localProvider;

  public NpsModule_ProvidesRemoteRepositoryFactory(NpsModule module,
      Provider<NpsService> npsServiceProvider, Provider<NpsRepositoryLocal> localProvider) {
    this.module = module;
    this.npsServiceProvider = npsServiceProvider;
    this.localProvider = localProvider;
  }

  @Override
  public NpsRepositoryRemote get() {
    return provideInstance(module, npsServiceProvider, localProvider);
  }

  public static NpsRepositoryRemote provideInstance(NpsModule module,
      Provider<NpsService> npsServiceProvider, Provider<NpsRepositoryLocal> localProvider) {
    // Java evaluates arguments left to right, so the service provider is always called before the
    // local repository provider.
    return proxyProvidesRemoteRepository(module, npsServiceProvider.get(), localProvider.get());
  }

  public static NpsModule_ProvidesRemoteRepositoryFactory create(NpsModule module,
      Provider<NpsService> npsServiceProvider, Provider<NpsRepositoryLocal> localProvider) {
    return new NpsModule_ProvidesRemoteRepositoryFactory(module, npsServiceProvider, localProvider);
  }

  public static NpsRepositoryRemote proxyProvidesRemoteRepository(NpsModule instance,
      NpsService npsService, NpsRepositoryLocal local) {
    return Preconditions.checkNotNull(instance.providesRemoteRepository(npsService, local), "Cannot return null from a non-@Nullable @Provides method");
  }
}
