/*
 * Supplies a SubscriptionPresenter built by SubscriptionModule from a SubscriptionApi taken from
 * FsSecurityComponent. The presenter provider is memoized with DoubleCheck, so one presenter
 * exists per component, while the API provider beneath it is not memoized and calls the parent on
 * each get(). Instances come only from builder().build().
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.SubscriptionModule;
import br.com.oblavo.di.modules.SubscriptionModule_ProvideSubscriptionPresenterFactory;
import br.com.oblavo.mvp.presenter.SubscriptionPresenter;
import br.com.oblavo.rest.api.SubscriptionApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSubscriptionComponent implements SubscriptionComponent {
  /**
   * Handed to the presenter factory as a provider, so the parent component is not called during
   * initialize.
   */
  private SubscriptionApiProvider provideSubscriptionApiProvider;

  private Provider<SubscriptionPresenter> provideSubscriptionPresenterProvider;

  private DaggerSubscriptionComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideSubscriptionApiProvider =
        new SubscriptionApiProvider(builder.fsSecurityComponent);
    // Memoized, so provideSubscriptionPresenter returns the same presenter on every call after the
    // first.
    this.provideSubscriptionPresenterProvider =
        DoubleCheck.provider(
            SubscriptionModule_ProvideSubscriptionPresenterFactory.create(
                builder.subscriptionModule, provideSubscriptionApiProvider));
  }

  @Override
  public SubscriptionPresenter provideSubscriptionPresenter() {
    return provideSubscriptionPresenterProvider.get();
  }

  public static final class Builder {
    private SubscriptionModule subscriptionModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {}

    /**
     * Both parts are required; the IllegalStateException names the first one missing, the module
     * before the parent component.
     */
    public SubscriptionComponent build() {
      if (subscriptionModule == null) {
        throw new IllegalStateException(SubscriptionModule.class.getCanonicalName() + " must be set");
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(
            FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSubscriptionComponent(this);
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

  private static class SubscriptionApiProvider implements Provider<SubscriptionApi> {
    private final FsSecurityComponent fsSecurityComponent;

    SubscriptionApiProvider(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = fsSecurityComponent;
    }

    /**
     * A null from provideSubscriptionApi throws NullPointerException with the message shown.
     */
    @Override
    public SubscriptionApi get() {
      return Preconditions.checkNotNull(
          fsSecurityComponent.provideSubscriptionApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
