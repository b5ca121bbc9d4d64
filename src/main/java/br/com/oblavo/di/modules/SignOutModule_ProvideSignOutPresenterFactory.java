/*
 * Supplies SignOutPresenter instances to Dagger by calling SignOutModule.provideSignOutPresenter
 * on each request; get() and the static provideInstance both end in proxyProvideSignOutPresenter,
 * which rejects a null result.
 */
package br.com.oblavo.di.modules;

import br.com.oblavo.mvp.presenter.SignOutPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignOutModule_ProvideSignOutPresenterFactory implements Factory<SignOutPresenter> {
  private final SignOutModule module;

  public SignOutModule_ProvideSignOutPresenterFactory(SignOutModule module) {
    this.module = module;
  }

  @Override
  public SignOutPresenter get() {
    return provideInstance(module);
  }

  public static SignOutPresenter provideInstance(SignOutModule module) {
    return proxyProvideSignOutPresenter(module);
  }

  public static SignOutModule_ProvideSignOutPresenterFactory create(SignOutModule module) {
    return new SignOutModule_ProvideSignOutPresenterFactory(module);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null; nothing is
   * cached, so every call reaches the module again.
   */
  public static SignOutPresenter proxyProvideSignOutPresenter(SignOutModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSignOutPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
