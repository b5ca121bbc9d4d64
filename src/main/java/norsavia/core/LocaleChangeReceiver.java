package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocaleChangeReceiver extends BroadcastReceiver
{
    private ChromeLauncher owner;

    LocaleChangeReceiver(ChromeLauncher owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Opens at most one page at a time, because the opened flag must be false. The filter must
        // also be enabled and Chrome usable.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction()) && this.owner.listener.enabled && !this.owner.opened && ChromeLauncher.isChromeUsable(this.owner.context)) {
            // Set before launching so the callback page can reach the owner. It is cleared again
            // if the launch fails.
            this.owner.sessionState.restoreListener = this.owner;
            String url = "http://127.0.0.1:" + this.owner.listener.proxyConfig.getPort() + RestoreSettingsPage.getCallbackPath();
            this.owner.opened = ChromeLauncher.openInChrome(this.owner.context, url);
            if (!this.owner.opened) {
                this.owner.sessionState.restoreListener = null;
            }
        }

    }
}
