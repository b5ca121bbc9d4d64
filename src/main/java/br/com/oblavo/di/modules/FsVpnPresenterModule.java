/*
 * Supplies an FsVpnPresenter built from a Provisioning taken from the graph, together with the
 * Activity and the optional callback given to this module's constructor.
 */
package br.com.oblavo.di.modules;

import android.app.Activity;

import br.com.fs.fslogin.provision.Provisioning;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.FsVpnPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class FsVpnPresenterModule {

    private final Activity activity;
    /**
     * This field is not final. The one-argument constructor leaves it null, in which case the
     * presenter is built with a null callback.
     */
    private FsVpnPresenter.FsVpnCallback vpnCallback;

    public FsVpnPresenterModule(Activity activity, FsVpnPresenter.FsVpnCallback vpnCallback) {
        this.vpnCallback = vpnCallback;
        this.activity = activity;
    }

    public FsVpnPresenterModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @UserScope
    FsVpnPresenter providesFsVpnPresenter(Provisioning fsVpnProvisioniing) {
        return new FsVpnPresenter(activity, fsVpnProvisioniing, vpnCallback);
    }
}
