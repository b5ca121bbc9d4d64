package com.dorrarex.components.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the registry's localized resources when the device's locale changes.
 */
class LocaleReceiver extends BroadcastReceiver {
    final ResourceRegistry resourceRegistry;

    LocaleReceiver(ResourceRegistry resourceRegistry) {
        this.resourceRegistry = resourceRegistry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new LocaleUpdateTask(this)).start();
    }
}
