/*
 * Sets a NewNpsActivity's npsVmFactory field. injectMembers takes a value from the provider on
 * each call and passes it to the static injectNpsVmFactory, which a component can also call
 * directly with a factory it has already built.
 */
package br.com.fs.nps;

import br.com.fs.nps.viewmodel.NpsVmFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewNpsActivity_MembersInjector implements MembersInjector<NewNpsActivity> {
  private final Provider<NpsVmFactory> npsVmFactoryProvider;

  public NewNpsActivity_MembersInjector(Provider<NpsVmFactory> npsVmFactoryProvider) {
    this.npsVmFactoryProvider = npsVmFactoryProvider;
  }

  public static MembersInjector<NewNpsActivity> create(
      Provider<NpsVmFactory> npsVmFactoryProvider) {
    return new NewNpsActivity_MembersInjector(npsVmFactoryProvider);
  }

  @Override
  public void injectMembers(NewNpsActivity instance) {
    injectNpsVmFactory(instance, npsVmFactoryProvider.get());
  }

  public static void injectNpsVmFactory(NewNpsActivity instance, NpsVmFactory npsVmFactory) {
    // Writes the field directly, so the field must stay non-private and the activity must already
    // exist. It does not check for null.
    instance.npsVmFactory = npsVmFactory;
  }
}
