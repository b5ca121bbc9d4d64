/*
 * Dispatches alarm broadcasts by their action string. Each broadcast first starts the SDK service
 * when the manifest declares it. Then it either sends popularity statistics, runs the UDS cleanup
 * check, or replays the current network state to the network listener.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.norsavia.AlarmReceiver;
import com.norsavia.SdkService;
import com.norsavia.impl.NorsaViaImpl;


public final class AlarmActionHandler implements AlarmIntentHandler {
    @Override
    public final void handleIntent(@NonNull Context context, @NonNull Intent intent) {
        if (ManifestVerifier.hasSdkService(context)) {
            SdkService.start(context);
        }
        String action = intent.getAction();
        // Popularity alarms send only when the scan engine is initialized and has a session;
        // otherwise the alarm is dropped without rescheduling.
        if ("com.norsavia.ACTION_ALARM_POPULARITY".equals(action)) {
            ScanEngine scanEngine = AntivirusImpl.getInstance();
            if (scanEngine.isInitialized() && scanEngine.getSession() != null) {
                WlipsScheduler.trySendWlips(context);
                return;
            }
            return;
        }
        if ("com.norsavia.ACTION_ALARM_UDS_CLEANUP".equals(action)) {
            // Passes the application context because the cleanup check may keep the context in a
            // connectivity receiver or a cleanup thread.
            UdsCleanupScheduler.runUdsCleanup(context.getApplicationContext());
        } else if ("com.norsavia.ACTION_ALARM_KSN_QUALITY".equals(action)) {
            // Re-delivers the current network state to the registered listener, if there is one.
            NetworkConnectionListener networkListener = NorsaViaImpl.getInstance().eventListeners.state;
            if (networkListener != null) {
                networkListener.onNetworkStateChanged(networkListener.networkNotifier.getNetworkState());
            }
        }
    }
}
