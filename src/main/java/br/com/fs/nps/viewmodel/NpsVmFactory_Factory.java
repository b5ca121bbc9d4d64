/*
 * Dagger Factory for NpsVmFactory, which takes the same three inputs as the NpsViewModel
 * constructor: an NpsModel, an NpsRepositoryRemote and a String token. The providers are stored at
 * construction and resolved in that order on each get() through provideInstance. create builds the
 * factory from providers, and newNpsVmFactory constructs from ready values.
 */
package br.com.fs.nps.viewmodel;

import br.com.fs.nps.NpsModel;
import br.com.fs.nps.respository.NpsRepositoryRemote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NpsVmFactory_Factory implements Factory<NpsVmFactory> {
  private final Provider<NpsModel> npsModelProvider;

  private final Provider<NpsRepositoryRemote> remoteRepositoryProvider;

  private final Provider<String> tokenProvider;

  public NpsVmFactory_Factory(
      Provider<NpsModel> npsModelProvider,
      Provider<NpsRepositoryRemote> remoteRepositoryProvider,
      Provider<String> tokenProvider) {
    this.npsModelProvider = npsModelProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public NpsVmFactory get() {
    return provideInstance(npsModelProvider, remoteRepositoryProvider, tokenProvider);
  }

  public static NpsVmFactory provideInstance(
      Provider<NpsModel> npsModelProvider,
      Provider<NpsRepositoryRemote> remoteRepositoryProvider,
      Provider<String> tokenProvider) {
    // Each call yields a new NpsVmFactory. Whether the model, repository and token are shared
    // between calls depends on the scopes of their bindings.
    return new NpsVmFactory(
        npsModelProvider.get(), remoteRepositoryProvider.get(), tokenProvider.get());
  }

  public static NpsVmFactory_Factory create(
      Provider<NpsModel> npsModelProvider,
      Provider<NpsRepositoryRemote> remoteRepositoryProvider,
      Provider<String> tokenProvider) {
    return new NpsVmFactory_Factory(npsModelProvider, remoteRepositoryProvider, tokenProvider);
  }

  public static NpsVmFactory newNpsVmFactory(
      NpsModel npsModel, NpsRepositoryRemote remoteRepository, String token) {
    return new NpsVmFactory(npsModel, remoteRepository, token);
  }
}
