/*
 * Supplies a single SignOutPresenter: initialize wraps the SignOutModule factory in DoubleCheck,
 * so the first provideSignOutPresenter call creates the presenter and later calls return the same
 * instance. The builder requires both a SignOutModule and an FsSecurityComponent before it will
 * build.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.SignOutModule;
import br.com.oblavo.di.modules.SignOutModule_ProvideSignOutPresenterFactory;
import br.com.oblavo.mvp.presenter.SignOutPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSignOutComponent implements SignOutComponent {
  private Provider<SignOutPresenter> provideSignOutPresenterProvider;

  private DaggerSignOutComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideSignOutPresenterProvider =
        DoubleCheck.provider(SignOutModule_ProvideSignOutPresenterFactory.create(builder.signOutModule));
  }

  @Override
  public SignOutPresenter provideSignOutPresenter() {
    return provideSignOutPresenterProvider.get();
  }

  public static final class Builder {
    private SignOutModule signOutModule;

    private FsSecurityComponent fsSecurityComponent;

    private Builder() {}

    /**
     * Both setters reject null at once; build() throws IllegalStateException naming the first
     * missing part, checking SignOutModule before FsSecurityComponent.
     */
    public SignOutComponent build() {
      if (signOutModule == null) {
        throw new IllegalStateException(SignOutModule.class.getCanonicalName() + " must be set");
      }
      if (fsSecurityComponent == null) {
        throw new IllegalStateException(
            FsSecurityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSignOutComponent(this);
    }

    public Builder signOutModule(SignOutModule signOutModule) {
      this.signOutModule = Preconditions.checkNotNull(signOutModule);
      return this;
    }

    public Builder fsSecurityComponent(FsSecurityComponent fsSecurityComponent) {
      this.fsSecurityComponent = Preconditions.checkNotNull(fsSecurityComponent);
      return this;
    }
  }
}
