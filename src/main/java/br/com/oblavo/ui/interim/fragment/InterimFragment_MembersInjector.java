/*
 * Fills an InterimFragment's injected fields from four providers. injectMembers sets the EventBus
 * field through AbstractFragment_MembersInjector, then mPref, mSubscriptionPresenter and
 * mInterimPresenter. Every call asks each provider for a value, so whether instances are shared or
 * new depends on how the providers are scoped. The static inject methods each set one field and
 * can be called on their own.
 */
package br.com.oblavo.ui.interim.fragment;

import br.com.oblavo.mvp.presenter.InterimPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class InterimFragment_MembersInjector implements MembersInjector<InterimFragment> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppPref> mPrefProvider;

  private final Provider<SubscriptionPresenter> mSubscriptionPresenterProvider;

  private final Provider<InterimPresenter> mInterimPresenterProvider;

  public InterimFragment_MembersInjector(Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider,
      Provider<SubscriptionPresenter> mSubscriptionPresenterProvider,
      Provider<InterimPresenter> mInterimPresenterProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mPrefProvider = mPrefProvider;
    this.mSubscriptionPresenterProvider = mSubscriptionPresenterProvider;
    this.mInterimPresenterProvider = mInterimPresenterProvider;
  }

  /**
   * Static factory that does the same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<InterimFragment> create(Provider<EventBus> mEventBusProvider,
      Provider<AppPref> mPrefProvider,
      Provider<SubscriptionPresenter> mSubscriptionPresenterProvider,
      Provider<InterimPresenter> mInterimPresenterProvider) {
    return new InterimFragment_MembersInjector(
        mEventBusProvider, mPrefProvider, mSubscriptionPresenterProvider, mInterimPresenterProvider);
  }

  @Override
  public void injectMembers(InterimFragment instance) {
    // mEventBus is declared on AbstractFragment, so it is set through that class's injector, not
    // through a method here.
    AbstractFragment_MembersInjector.injectMEventBus(
        instance, mEventBusProvider.get());
    injectMPref(instance, mPrefProvider.get());
    injectMSubscriptionPresenter(instance, mSubscriptionPresenterProvider.get());
    injectMInterimPresenter(instance, mInterimPresenterProvider.get());
  }

  public static void injectMPref(InterimFragment instance, AppPref mPref) {
    instance.mPref = mPref;
  }

  public static void injectMSubscriptionPresenter(InterimFragment instance,
      SubscriptionPresenter mSubscriptionPresenter) {
    instance.mSubscriptionPresenter = mSubscriptionPresenter;
  }

  public static void injectMInterimPresenter(InterimFragment instance,
      InterimPresenter mInterimPresenter) {
    instance.mInterimPresenter = mInterimPresenter;
  }
}
