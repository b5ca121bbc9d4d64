/*
 * Exposes the package and browser info loaders, built from AndroidModule and a Context that
 * AppComponent supplies.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.android.pm.BrowserInfoLoader;
import br.com.oblavo.android.pm.PackageInfoLoader;
import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.di.scopes.UserScope;

import dagger.Component;

/**
 * Android component
 */
@UserScope
@Component(dependencies = AppComponent.class,modules = AndroidModule.class)
public interface AndroidComponent {
    PackageInfoLoader provideAppListLoader();

    BrowserInfoLoader provideBrowserInfoLoader();
}
