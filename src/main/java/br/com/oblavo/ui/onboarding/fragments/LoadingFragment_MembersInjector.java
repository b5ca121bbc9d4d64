/*
 * Injects a LoadingFragment: injectMembers calls get() on each of its two providers, setting the
 * inherited event bus field through AbstractFragment_MembersInjector before the fragment's own
 * view-model factory field. create and the constructor only store the providers, and
 * injectViewmodelFactory can also set the factory field by itself.
 */
package br.com.oblavo.ui.onboarding.fragments;

import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LoadingFragment_MembersInjector implements MembersInjector<LoadingFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<LoadingVMFactory> viewmodelFactoryProvider;

  public LoadingFragment_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<LoadingVMFactory> viewmodelFactoryProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.viewmodelFactoryProvider = viewmodelFactoryProvider;
  }

  public static MembersInjector<LoadingFragment> create(
      Provider<EventBus> mEventBusProvider,
      Provider<LoadingVMFactory> viewmodelFactoryProvider) {
    return new LoadingFragment_MembersInjector(mEventBusProvider, viewmodelFactoryProvider);
  }

  @Override
  public void injectMembers(LoadingFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
    // The factory field is set last; whatever the provider returns, including null, is stored as
    // is.
    injectViewmodelFactory(instance, viewmodelFactoryProvider.get());
  }

  public static void injectViewmodelFactory(
      LoadingFragment instance, LoadingVMFactory viewmodelFactory) {
    instance.viewmodelFactory = viewmodelFactory;
  }
}
