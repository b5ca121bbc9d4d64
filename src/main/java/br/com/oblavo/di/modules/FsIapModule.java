/*
 * Binds IapProvider, constructing a new instance each time the method is called.
 */
package br.com.oblavo.di.modules;

import com.fs.inapp.features.iap.provider.IapProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class FsIapModule {

    @Provides
    IapProvider providesIapProvider() {
        return new IapProvider();
    }

}
