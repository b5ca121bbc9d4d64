/*
 * Dagger module that builds a new PackageInfoLoader or BrowserInfoLoader from the graph's Context
 * on each request, because neither method carries a scope annotation.
 */
package br.com.oblavo.di.modules;

import android.content.Context;

import br.com.oblavo.android.pm.BrowserInfoLoader;
import br.com.oblavo.android.pm.PackageInfoLoader;

import dagger.Provides;

@dagger.Module
public final class AndroidModule {

    @Provides
    PackageInfoLoader provideAppListLoader(Context context) {
        return new PackageInfoLoader(context);
    }

    @Provides
    BrowserInfoLoader provideBrowserInfoLoader(Context context){
        return  new BrowserInfoLoader(context);
    }

}
