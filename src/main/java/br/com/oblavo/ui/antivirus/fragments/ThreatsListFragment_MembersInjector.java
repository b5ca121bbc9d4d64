/*
 * Fills ThreatsListFragment's injected members: injectMembers takes one EventBus from the provider
 * and sets it through AbstractFragment's injector, so the bus field lives in the base class.
 * create does the same as the constructor.
 */
package br.com.oblavo.ui.antivirus.fragments;

import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ThreatsListFragment_MembersInjector implements MembersInjector<ThreatsListFragment> {
  private final Provider<EventBus> mEventBusProvider;

  public ThreatsListFragment_MembersInjector(Provider<EventBus> mEventBusProvider) {
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<ThreatsListFragment> create(Provider<EventBus> mEventBusProvider) {
    return new ThreatsListFragment_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(ThreatsListFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(instance, mEventBusProvider.get());
  }
}
