/*
 * Handles licence intents at once or after a delay in milliseconds, and creates intents from a
 * Context.
 */
package com.norsavia.license;

import android.content.Context;
import android.content.Intent;

public interface LicenseIntentHandler {
    void handleIntent(Context context, Intent intent);

    void handleDelayedIntent(Context context, long millis, Intent intent);

    Intent createIntent(Context context);
}
