/*
 * Dagger members injector that sets TutorialDialogFragment's viewModelFactory field. injectMembers
 * asks the provider for a factory on every call, so each fragment gets whatever the provider
 * returns at that moment. The static injectViewModelFactory assigns the field directly, with no
 * provider.
 */
package br.com.oblavo.ui.dialogs.tutorial;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialDialogFragment_MembersInjector implements MembersInjector<TutorialDialogFragment> {
  private final Provider<TutorialModelFactory> viewModelFactoryProvider;

  public TutorialDialogFragment_MembersInjector(Provider<TutorialModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TutorialDialogFragment> create(
      Provider<TutorialModelFactory> viewModelFactoryProvider) {
    return new TutorialDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TutorialDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      TutorialDialogFragment instance, TutorialModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
