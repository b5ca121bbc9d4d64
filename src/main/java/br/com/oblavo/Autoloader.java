/*
 * Starts FsSdkService on every broadcast it receives, without checking the intent's action.
 */
package br.com.oblavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.oblavo.android.services.FsSdkService;

import com.miterio.optimizer.client.utils.AndroidUtils;

public class Autoloader extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = FsSdkService.newIntent(context);
        // When this check passes, startForegroundService is used, and the platform then expects
        // the service to call startForeground promptly.
        if (AndroidUtils.isOreo()) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
