/*
 * Turns the host of an incoming link into a DeepLink destination id and hands it to a listener.
 * Callers set an Intent and a DeepLinkListener, then call performDeepLink. The handler reads the
 * Intent's data Uri and compares its host against string resources from the Context. It reports
 * the matching id, or -1 when no resource matches.
 */
package br.com.oblavo.ui.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import br.com.fs.core.utils.Logger;
import br.com.oblavo.R;

public final class DeepLinkHandler {

    private static final String TAG = "DeepLinkHandler";
    private final Context mContext;
    /**
     * Set through setIntent and may be replaced between calls; performDeepLink reads whichever
     * Intent is current.
     */
    private Intent mIntent;
    private DeepLinkListener mListener;

    public DeepLinkHandler(Context context) {
        mContext = context;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * Handle deep link for opening app in some screen
     */
    public void performDeepLink() {
        Logger.debug(TAG, "Performing deeplink");
        // Without an Intent, a data Uri or a listener the call does nothing, so both setters must
        // run first.
        if (mIntent != null && mIntent.getData() != null && mListener != null) {
            final Uri data = mIntent.getData();
            if (data != null) {
                final String host = data.getHost();
                Logger.debug(TAG, "Deeplink Host is: " + host);
                if (!TextUtils.isEmpty(host)) {
                    // Hosts are tested in order and the first equal resource wins, so a host equal
                    // to dl_host_security yields 1. A non-empty host that matches none still
                    // reaches the listener as -1, and the option argument is always null.
                    int destID = -1;
                    if (host.equals(mContext.getString(R.string.dl_host_dashboard))) {
                        destID = DeepLink.DASHBOARD;
                    } else if (host.equals(mContext.getString(R.string.dl_host_security))) {
                        destID = DeepLink.SECURITY;
                    } else if (host.equals(mContext.getString(R.string.dl_host_install_wifi))) {
                        destID = DeepLink.INSTALL_WIFI;
                    } else if (host.equals(mContext.getString(R.string.dl_host_install_parental))) {
                        destID = DeepLink.INSTALL_PARENTAL;
                    } else if (host.equals(mContext.getString(R.string.dl_host_guru))) {
                        destID = DeepLink.GURU;
                    } else if (host.equals(mContext.getString(R.string.dl_host_parental))) {
                        destID = DeepLink.PARENTAL;
                    } else if (host.equals(mContext.getString(R.string.dl_host_sync))) {
                        destID = DeepLink.SYNC;
                    }
                    mListener.onHandleDeepLink(destID, null);
                }
            }
        }
    }

    public void setListener(DeepLinkListener listener) {
        mListener = listener;
    }
}
