package norsavia.core;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.wifi.WifiCheckResult;
import com.norsavia.wifi.WifiStateChangedListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Each instance registers once with the shared WifiDaemon under listenerKey. The daemon holds only
 * a WeakReference, so registering does not keep the listener alive, and finalize removes the
 * entry.
 */
public abstract class WifiReputationListenerBase implements WifiStateChangedListener
{
    public WeakReference<WifiStateChangedListener> listenerRef;
    public final WifiDaemon manager;

    public WifiReputationListenerBase(Context context) throws SdkLicenseViolationException
    {
        // The license is checked before the shared daemon is created or looked up.
        LicenseChecker.ensureLicensed();
        this.manager = WifiDaemon.getOrCreateInstance(context);
        WifiDaemon wifiDaemon = this.manager;
        String listenerName = WifiDaemon.listenerKey(this);
        // An existing key skips both registration and the initial state report.
        if (!wifiDaemon.listeners.containsKey(listenerName))
        {
            wifiDaemon.listeners.put(listenerName, new WeakReference<>(this));
            // A new listener gets the current Wi-Fi state right away instead of waiting for the
            // next change.
            wifiDaemon.reportCurrentState(this);
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            WifiDaemon wifiDaemon = this.manager;
            String listenerName = WifiDaemon.listenerKey(this);
            WeakReference prev = (WeakReference)wifiDaemon.listeners.remove(listenerName);
            if (prev != null)
            {
                // The removed reference is cleared so it no longer points at this object.
                prev.clear();
            }
        }
        finally
        {
            super.finalize();
        }

    }

    public abstract WifiCheckResult checkWifi() throws IOException;

    public abstract boolean isSafe() throws IOException;

    @Override
    public void onWifiStateChanged(NetworkInfo.State state, WifiInfo wifiInfo)
    {
        // If listenerRef is null or cleared, the event is dropped.
        WifiStateChangedListener listener = this.listenerRef == null ? null : (WifiStateChangedListener)this.listenerRef.get();
        if (listener != null)
        {
            listener.onWifiStateChanged(state, wifiInfo);
        }

    }
}
