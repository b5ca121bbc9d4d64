/*
 * Dagger component for the safe-browsing activity and its three fragments. It exposes a
 * BrowserInfoLoader from AndroidModule, the same module VirusScannerComponent uses for its
 * PackageInfoLoader.
 */
package br.com.oblavo.di.component;

import br.com.oblavo.android.pm.BrowserInfoLoader;
import br.com.oblavo.di.modules.AndroidModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.ui.safebrowsing.BlockCategoryFragment;
import br.com.oblavo.ui.safebrowsing.SafeBrowsingActivity;
import br.com.oblavo.ui.safebrowsing.SafeBrowsingFragment;
import br.com.oblavo.ui.safebrowsing.WhiteListFragment;

import dagger.Component;

@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = AndroidModule.class)
public interface SafeBrowsingComponent {

    /**
     * Direct getter so code outside the four inject targets can obtain the loader.
     */
    BrowserInfoLoader provideBrowserInfoLoader();

    void inject(SafeBrowsingFragment safeBrowsingFragment);

    void inject(SafeBrowsingActivity safeBrowsingActivity);

    void inject(BlockCategoryFragment fragment);

    void inject(WhiteListFragment fragment);
}
