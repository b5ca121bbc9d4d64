/*
 * Dagger Factory that assembles NpsViewModel from three bindings: an NpsModel, an
 * NpsRepositoryRemote and a String token. The constructor only keeps the providers. Each get()
 * resolves all three through provideInstance, in that order, and passes them to the view model
 * constructor, while newNpsViewModel takes values that are already resolved.
 */
package br.com.fs.nps.viewmodel;

import br.com.fs.nps.NpsModel;
import br.com.fs.nps.respository.NpsRepositoryRemote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NpsViewModel_Factory implements Factory<NpsViewModel> {
  private final Provider<NpsModel> npsModelProvider;

  private final Provider<NpsRepositoryRemote> remoteRepositoryProvider;

  /**
   * Typed as a plain String, so which String reaches the view model is settled by how the
   * component wires this provider.
   */
  private final Provider<String> tokenProvider;

  public NpsViewModel_Factory(
      Provider<NpsModel> npsModelProvider,
      Provider<NpsRepositoryRemote> remoteRepositoryProvider,
      Provider<String> tokenProvider) {
    this.npsModelProvider = npsModelProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public NpsViewModel get() {
    return provideInstance(npsModelProvider, remoteRepositoryProvider, tokenProvider);
  }

  public static NpsViewModel provideInstance(
      Provider<NpsModel> npsModelProvider,
      Provider<NpsRepositoryRemote> remoteRepositoryProvider,
      Provider<String> tokenProvider) {
    // A new NpsViewModel is created per call. Resolving the remote repository in turn needs an
    // NpsService and an NpsRepositoryLocal, as NpsRepositoryRemote_Factory shows.
    return new NpsViewModel(
        npsModelProvider.get(), remoteRepositoryProvider.get(), tokenProvider.get());
  }

  public static NpsViewModel_Factory create(
      Provider<NpsModel> npsModelProvider,
      Provider<NpsRepositoryRemote> remoteRepositoryProvider,
      Provider<String> tokenProvider) {
    return new NpsViewModel_Factory(npsModelProvider, remoteRepositoryProvider, tokenProvider);
  }

  public static NpsViewModel newNpsViewModel(
      NpsModel npsModel, NpsRepositoryRemote remoteRepository, String token) {
    return new NpsViewModel(npsModel, remoteRepository, token);
  }
}
