/*
 * Starts SdkService when a broadcast arrives, but only if the core is not yet initialized and
 * ManifestVerifier reports the service in the manifest. Otherwise the receiver does nothing.
 */
package com.norsavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.components.utils.annotations.PublicAPI;

import norsavia.core.ManifestVerifier;
import norsavia.core.NorsaViaBase;

/**
 * Starts SdkService on a broadcast if the SDK is not initialized yet.
 */
@PublicAPI
public final class StartReceiver extends BroadcastReceiver {

    private static final String TAG = StartReceiver.class.getSimpleName();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent's action and extras are not checked, so any broadcast delivered to this
        // receiver can trigger the start.
        if (!NorsaViaBase.getInstance().initialized && ManifestVerifier.hasSdkService(context)) {
            SdkService.start(context);
        }
    }
}
