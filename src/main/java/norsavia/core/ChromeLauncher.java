package norsavia.core;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Opens a local callback page in Chrome after a locale change and clears that state when the page
 * reports a restore. The receiver's registration is tracked so finalize can undo it.
 */
final class ChromeLauncher implements RestoreListener
{
    final Context context;
    final WebFilterEngine listener;
    final RestoreSettingsPage sessionState;
    boolean opened;
    boolean receiverRegistered;

    final BroadcastReceiver localeReceiver = new LocaleChangeReceiver(this);

    ChromeLauncher(Context context, WebFilterEngine listener)
    {
        this.context = context;
        this.listener = listener;
        this.sessionState = new RestoreSettingsPage();
    }

    /**
     * True only on API 14 to 22 and only when the Chrome package is installed. Every other API
     * level reports false.
     */
    static boolean isChromeUsable(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            if (ForegroundApps.isPackageInstalled(context, "com.android.chrome"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    static boolean openInChrome(Context context, String url) {
        // NEW_TASK is required because the context need not be an Activity. The explicit component
        // forces Chrome rather than the default browser.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
        }
        // Only a missing activity is turned into false. Other start failures still propagate to
        // the caller.
        return false;
    }

    /**
     * Unregisters only when the flag says the receiver is registered. This avoids an
     * IllegalArgumentException from unregistering twice.
     */
    @Override
    protected final void finalize() throws Throwable {
        try {
            if (this.receiverRegistered) {
                this.unregisterLocaleReceiver();
            }
        } finally {
            super.finalize();
        }

    }

    @Override
    public final void onRestore() {
        // Ignored unless a page was opened, so a repeated or stray callback does nothing.
        if (this.opened) {
            this.sessionState.restoreListener = null;
            this.opened = false;
            this.listener.refreshBlockState();
        }

    }

    final void unregisterLocaleReceiver() {
        this.context.unregisterReceiver(this.localeReceiver);
        this.receiverRegistered = false;
    }
}
