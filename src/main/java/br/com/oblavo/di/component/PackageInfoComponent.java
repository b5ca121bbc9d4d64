/*
 * Dagger component whose single method hands out a PackageInfoPresenter from PackageInfoModule,
 * with FsSecurityComponent supplying shared objects.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.PackageInfoModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.PackageInfoPresenter;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = PackageInfoModule.class)
public interface PackageInfoComponent {

    PackageInfoPresenter providePackageInfoPresenter();
}
