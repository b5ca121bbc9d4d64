/*
 * Assembles the interim screen's objects from an InterimModule, a SubscriptionModule and an
 * FsSecurityComponent, which a Builder collects and checks. initialize() wraps parent-component
 * methods in small Provider adapters and feeds them to the module factories. DoubleCheck makes
 * each presenter a single lazily created instance per component. inject(InterimFragment) then
 * fills a fragment with the event bus and AppPref, read from the parent at that moment, plus the
 * two shared presenters.
 */
package br.com.oblavo.di.component;

import android.content.Context;

import br.com.oblavo.di.modules.InterimModule;
import br.com.oblavo.di.modules.InterimModule_ProvideInterimPresenterFactory;
import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.di.modules.SubscriptionModule_ProvideSubscriptionPresenterFactory;
import br.com.oblavo.mvp.presenter.InterimPresenter;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.rest.api.SubscriptionApi;
import br.com.oblavo.ui.AbstractFragment_MembersInjector;
import br.com.oblavo.ui.interim.fragment.InterimFragment;
import br.com.oblavo.ui.interim.fragment.InterimFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerInterimComponent implements InterimComponent {
  /**
   * Assigned last in initialize() and read only by the inject helper; the adapters take
   * builder.fsSecurityComponent directly and do not use this field.
   */
  private FsSecurityComponent fsSecurityComponent;

  /**
   * Memoized: the first get() asks the InterimModule factory for a presenter, and every later call
   * returns that same object.
   */
  private Provider<InterimPresenter> provideInterimPresenterProvider;

  private SubscriptionApiProvider provideSubscriptionApiProvider;

  private Provider<SubscriptionPresenter> provideSubscriptionPresenterProvider;

  private ContextProvider provideContextProvider;

  private AppPrefProvider provideAppPrefProvider;

  /**
   * Private, so build() is the only way in, and it has already rejected any missing input.
   */
  private DaggerInterimComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The factory below receives this adapter, not an API object, so nothing is fetched from the
    // parent while the component is wired.
    this.provideSubscriptionApiProvider =
        new SubscriptionApiProvider(builder.fsSecurityComponent);

    // DoubleCheck.provider lets the factory run at most once per component, with thread-safe lazy
    // initialization; without it each get() would go back to the factory.
    this.provideSubscriptionPresenterProvider =
        DoubleCheck.provider(
            SubscriptionModule_ProvideSubscriptionPresenterFactory.create(
                builder.subscriptionModule, provideSubscriptionApiProvider));

    this.provideContextProvider = new ContextProvider(builder.fsSecurityComponent);

    this.provideAppPrefProvider = new AppPrefProvider(builder.fsSecurityComponent);

    // Built after its two input adapters because the factory takes them as arguments.
    this.provideInterimPresenterProvider =
        DoubleCheck.provider(
            InterimModule_ProvideInterimPresenterFactory.create(
                builder.interimModule, provideContextProvider, provideAppPrefProvider));

    this.fsSecurityComponent = builder.fsSecurityComponent;
  }

  @Override
  public SubscriptionPresenter provideSubscriptionPresenter() {
    return provideSubscriptionPresenterProvider.get();
  }

  @Override
  public InterimPresenter provideInterimPresenter() {
    return provideInterimPresenterProvider.get();
  }

  @Override
  public void inject(InterimFragment interimFragment) {
    injectInterimFragment(interimFragment);
  }

  /**
   * The event bus and AppPref come from the parent on every call, while both presenters come from
   * the memoized providers, so two fragments injected by one component share presenter instances.
   * If the parent returns null, checkNotNull throws NullPointerException and the fields after that
   * one stay unset.
   */
  private InterimFragment injectInterimFragment(InterimFragment instance) {
    AbstractFragment_MembersInjector.injectMEventBus(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideEventBus(),
            "Cannot return null from a non-@Nullable component method"));
    InterimFragment_MembersInjector.injectMPref(
        instance,
        Preconditions.checkNotNull(
            fsSecurityComponent.provideAppPref(),
            "Cannot return null from a non-@Nullable component method"));
    InterimFragment_MembersInjector.injectMSubscriptionPresenter(
        instance, provideSubscriptionPresenterProvider.get());
    InterimFragment_MembersInjector.injectMInterimPresenter(
        instance, provideInterimPresenterProvider.get());
    return instance;
  }

  /**
   * Setters throw NullPointerException on null at once. build() reports the first missing input in
   * the order SubscriptionModule, InterimModule, FsSecurityComponent, so a builder given only
   * interimModule fails naming SubscriptionModule.
   */
  public static final class Builder {
    private InterimModule interimModule;

    private SubscriptionModule subscriptionModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {}

    public InterimComponent build() {
      if (subscriptionModule == null) {
        throw new IllegalStateException(SubscriptionModule.class.getCanonicalName() + " must be set");
      }
      if (interimModule == null) {
        throw new IllegalStateException(InterimModule.class.getCanonicalName() + " must be set");
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(
            FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerInterimComponent(this);
    }

    public Builder interimModule(InterimModule interimModule) {
      this.interimModule = Preconditions.checkNotNull(interimModule);
      return this;
    }

    public Builder subscriptionModule(SubscriptionModule subscriptionModule) {
      this.subscriptionModule = Preconditions.checkNotNull(subscriptionModule);
      return this;
    }

    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }

  /**
   * Unscoped adapter: every get() calls provideSubscriptionApi() again and throws
   * NullPointerException if it returns null; it caches nothing itself.
   */
  private static class SubscriptionApiProvider implements Provider<SubscriptionApi> {
    private final FsSecurityComponent fsSecurityComponent;

    SubscriptionApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public SubscriptionApi get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideSubscriptionApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies Context to the InterimPresenter factory.
   */
  private static class ContextProvider implements Provider<Context> {
    private final FsSecurityComponent fsSecurityComponent;

    ContextProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppPrefProvider implements Provider<AppPref> {
    private final FsSecurityComponent fsSecurityComponent;

    AppPrefProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    @Override
    public AppPref get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideAppPref(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
