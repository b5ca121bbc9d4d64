/*
 * Dagger members injector that sets AbstractFragment's package-private mEventBus from a Provider,
 * calling the provider's get once per injectMembers call. The static injectMEventBus is the single
 * assignment point and can be called directly with an already obtained bus.
 */
package br.com.oblavo.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AbstractFragment_MembersInjector implements MembersInjector<AbstractFragment> {
  private final Provider<EventBus> mEventBusProvider;

  public AbstractFragment_MembersInjector(Provider<EventBus> mEventBusProvider) {
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<AbstractFragment> create(Provider<EventBus> mEventBusProvider) {
    return new AbstractFragment_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(AbstractFragment instance) {
    injectMEventBus(instance, mEventBusProvider.get());
  }

  public static void injectMEventBus(AbstractFragment instance, EventBus mEventBus) {
    instance.mEventBus = mEventBus;
  }
}
