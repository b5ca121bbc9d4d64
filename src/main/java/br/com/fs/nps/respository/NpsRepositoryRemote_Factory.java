/*
 * Dagger Factory for NpsRepositoryRemote, which needs an NpsService and an NpsRepositoryLocal. The
 * constructor only stores both providers and resolves neither, so building the factory touches no
 * dependency. Each get() resolves them through provideInstance, while newNpsRepositoryRemote
 * serves callers that already hold both objects.
 */
package br.com.fs.nps.respository;

import br.com.fs.nps.api.NpsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NpsRepositoryRemote_Factory implements Factory<NpsRepositoryRemote> {
  private final Provider<NpsService> serviceProvider;

  private final Provider<NpsRepositoryLocal> npsRepositoryLocalProvider;

  public NpsRepositoryRemote_Factory(
      Provider<NpsService> serviceProvider,
      Provider<NpsRepositoryLocal> npsRepositoryLocalProvider) {
    this.serviceProvider = serviceProvider;
    this.npsRepositoryLocalProvider = npsRepositoryLocalProvider;
  }

  @Override
  public NpsRepositoryRemote get() {
    return provideInstance(serviceProvider, npsRepositoryLocalProvider);
  }

  public static NpsRepositoryRemote provideInstance(
      Provider<NpsService> serviceProvider,
      Provider<NpsRepositoryLocal> npsRepositoryLocalProvider) {
    // Java evaluates arguments left to right, so the service is obtained before the local
    // repository. Any reuse of either object comes from the bindings behind the providers, not
    // from this class.
    return new NpsRepositoryRemote(serviceProvider.get(), npsRepositoryLocalProvider.get());
  }

  public static NpsRepositoryRemote_Factory create(
      Provider<NpsService> serviceProvider,
      Provider<NpsRepositoryLocal> npsRepositoryLocalProvider) {
    return new NpsRepositoryRemote_Factory(serviceProvider, npsRepositoryLocalProvider);
  }

  public static NpsRepositoryRemote newNpsRepositoryRemote(
      NpsService service, NpsRepositoryLocal npsRepositoryLocal) {
    return new NpsRepositoryRemote(service, npsRepositoryLocal);
  }
}
