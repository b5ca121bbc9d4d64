/*
 * On each broadcast, injects its dependencies from the application's component, then scans the
 * current Wi-Fi. The scan runs only when the user is logged in, a name and a device have been
 * entered, and the FsGuard SDK reports that it is initialized.
 */
package br.com.oblavo.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.fs.core.constants.Constants;
import br.com.fs.guard.FsGuard;
import br.com.oblavo.OblaVo;
import br.com.oblavo.pref.AppPref;

import javax.inject.Inject;

/**
 * This class will be responsible for listening to network changes.
 */
public final class NetworkStatusReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkStatusReceiver.class.getSimpleName();
    @Inject FsGuard fsGuard;
    @Inject AppPref appPref;


    public NetworkStatusReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Assumes the application class is OblaVo; any other application class makes this cast
        // throw.
        OblaVo application = (OblaVo) context.getApplicationContext();
        // Injection happens on every receive, because the no-argument constructor leaves both
        // fields null until now.
        application.getFsSecurityComponent().inject(this);
        //only scan when logged in and done initial settings behaviour - Name/Device
        boolean loggedIn = false;
        boolean nameEntered = false;
        boolean deviceEntered = false;
        // If injection supplied no AppPref, all three flags stay false and no scan happens.
        if (appPref != null) {
            loggedIn = appPref.getBoolPreference(Constants.PrefConst.LOGGED_IN);
            nameEntered = appPref.getBoolPreference(Constants.PrefConst.NAME_ENTERED);
            deviceEntered = appPref.getBoolPreference(Constants.PrefConst.DEVICE_ENTERED);
        }
        // Because of short-circuiting, isSdkInitialized is called only when all three preferences
        // are true.
        if (loggedIn && nameEntered && deviceEntered && fsGuard.isSdkInitialized()) {
            fsGuard.scanCurrentWifi();
        }
    }
}
