/*
 * Reports and changes network state: Wi-Fi and hotspot through a WifiAdapter chosen by API level,
 * SIM state through TelephonyManager, and mobile data through Settings and reflection.
 * getConnectionStats builds a ConnectionStats snapshot from the active network. The broadcast
 * receiver calls that same method for every action in the shared static filter.
 * checkDataConnection runs a ping task on the shared optimizer executor and reports through a
 * result listener. setHotspotStatus and isMobileDataEnabled require a ready SIM and throw
 * SimNotAvailableException otherwise.
 */
package com.miterio.optimizer.battery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.OptimizerSingleEventListener;
import com.miterio.optimizer.exception.SimNotAvailableException;
import com.miterio.optimizer.exception.UnsupportedApiVersion;
import com.miterio.optimizer.utils.InternalLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class NetworkConnectivityManager {

    /**
     * One list feeds both the shared IntentFilter and the membership check in onReceive, so an
     * action added here is both received and accepted.
     */
    private static final List<String> INTENT_ACTIONS = new ArrayList<>();
    private static final IntentFilter CONNECTIVITY_INTENT_FILTER = new IntentFilter();

    static {
        INTENT_ACTIONS.add(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        INTENT_ACTIONS.add(ConnectivityManager.CONNECTIVITY_ACTION);
        INTENT_ACTIONS.add(LocationManager.PROVIDERS_CHANGED_ACTION);
        INTENT_ACTIONS.add("android.net.wifi.WIFI_AP_STATE_CHANGED");
        for (String action : INTENT_ACTIONS) {
            CONNECTIVITY_INTENT_FILTER.addAction(action);
        }
    }

    private final Config mConfig;
    private final NetworkConnectivityChangeListener mNetworkConnectivityChangeListener;
    private final WifiAdapter mWifiAdapter;
    private final TelephonyManager mTelephonyManager;
    private final ConnectivityManager mConnectivityManager;
    private final WifiManager mWifiManager;

    @SuppressLint("PrivateApi")
    NetworkConnectivityManager(Config config) {
        mConfig = config;
        mTelephonyManager = (TelephonyManager) mConfig.getApplication()
                .getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        mConnectivityManager = (ConnectivityManager) mConfig.getApplication().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) mConfig.getApplication()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Built after mWifiManager is assigned, because both adapter implementations wrap it.
        mWifiAdapter = getWifiAdapter();
        mNetworkConnectivityChangeListener = new NetworkConnectivityChangeListener(
                new WeakReference<>(this));
    }

    private WifiAdapter getWifiAdapter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new WifiAdapter26Impl(mWifiManager);
        } else {
            return new WifiAdapter19Impl(mWifiManager);
        }
    }

    public void setWifiStatus(boolean enabled) {
        mWifiAdapter.setWifiStatus(enabled);
    }

    public ConnectionStats getConnectionStats() {
        NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            String networkClass = NetworkUtils.getNetworkClass(
                    mConfig.getApplication().getApplicationContext());
            // An unknown telephony class falls back to the Wi-Fi label. This happens when no
            // TelephonyManager exists or the network type matches no 2G, 3G or LTE group.
            if (networkClass.equals(NetworkUtils.N_UNKNOWN)) {
                networkClass = NetworkUtils.N_WIFI;
            }
            // The raw ConnectivityManager type is stored alongside the Wi-Fi flag. The SSID is
            // read from WifiManager whether or not the active network is Wi-Fi.
            return new ConnectionStats(activeNetworkInfo.isConnected(),
                    activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI,
                    activeNetworkInfo.getType(),
                    networkClass,
                    mWifiAdapter.isHotspotOn(),
                    mWifiManager.getConnectionInfo().getSSID()
            );
        } else {
            // With no active network the result is not connected, with type -1 and null class and
            // name. The hotspot state is still queried.
            return new ConnectionStats(
                    false,
                    false,
                    -1,
                    null,
                    mWifiAdapter.isHotspotOn(),
                    null);
        }
    }

    public void setHotspotStatus(boolean enabled) throws SimNotAvailableException {
        if (!isSimAvailable()) {
            throw new SimNotAvailableException(mTelephonyManager.getSimState());
        }
        // Wi-Fi is switched off before the hotspot is enabled. Disabling the hotspot leaves Wi-Fi
        // as it is.
        if (enabled) {
            mWifiAdapter.setWifiStatus(false);
        }
        mWifiAdapter.setHotspotStatus(enabled);
    }


    public boolean isMobileDataEnabled() throws SimNotAvailableException {
        if (!isSimAvailable()) {
            throw new SimNotAvailableException(mTelephonyManager.getSimState());
        }
        // Reads the global "mobile_data" setting and returns -1 when it is absent. Only a value of
        // exactly 1 counts as enabled.
        return Settings.Global.getInt(
                mConfig.getApplication().getContentResolver(),
                "mobile_data", -1) == 1;
    }

    public void setMobileDataEnabled(boolean enable) throws UnsupportedApiVersion, SimNotAvailableException {
        try {
            // Loads the manager's runtime class, reads its private mService field, then looks up
            // and invokes a declared setMobileDataEnabled(boolean) on that object's class. Any
            // reflective failure, such as a missing field or method, is rethrown as
            // UnsupportedApiVersion carrying SDK_INT.
            Class<?> conmanClass = Class.forName(mConnectivityManager.getClass().getName());
            Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField.get(mConnectivityManager);
            Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enable);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException
                | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e) {
            throw new UnsupportedApiVersion("Unable to setMobileDataEnabled for " +
                    Build.VERSION.SDK_INT, e);
        }

    }


    public boolean isSimAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up, slots 0 and 1 are both checked, and a ready SIM in either slot
            // counts. Older releases check only the default SIM.
            return mTelephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY
                    || mTelephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
        } else {
            return mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
    }

    public void checkDataConnection(OptimizerResultListener<ConnectionStats> dataConnectionOptimizerResultListener) {
        // The ping task runs on the shared executor, not the caller's thread, and its outcome is
        // delivered to the given listener.
        new CompletableTask.Builder<ConnectionStats>()
                .executor(OptimizerExecutor.getInstance().executorService())
                .execute(new PingCompletableTask(this, dataConnectionOptimizerResultListener))
                .build()
                .start();
    }

    public void registerNetworkConnectivityChangeListener(OptimizerSingleEventListener<ConnectionStats> listener) {
        // The listener is set before registering so the first broadcast already has a target.
        // Unregistering clears it first, so anything still in flight only logs.
        mNetworkConnectivityChangeListener.setListener(listener);
        mConfig.getApplication().registerReceiver(mNetworkConnectivityChangeListener, CONNECTIVITY_INTENT_FILTER);
    }

    public void unregisterNetworkConnectivityChangeListener() {
        mNetworkConnectivityChangeListener.setListener(null);
        mConfig.getApplication().unregisterReceiver(mNetworkConnectivityChangeListener);
    }

    private static final class NetworkConnectivityChangeListener extends BroadcastReceiver {

        private final WeakReference<NetworkConnectivityManager> mReference;
        private OptimizerSingleEventListener<ConnectionStats> listener;

        private NetworkConnectivityChangeListener(WeakReference<NetworkConnectivityManager> reference) {
            mReference = reference;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Logs a warning instead of forwarding when the action is not in the list, no listener
            // is attached, or the manager has been collected.
            if (INTENT_ACTIONS.contains(action) && listener != null &&
                    mReference.get() != null) {
                listener.onResult(mReference.get().getConnectionStats());
            } else {
                InternalLogger.warn(NetworkConnectivityManager.class.getSimpleName(),
                        "Unable to send broadcast");
            }
        }

        public void setListener(OptimizerSingleEventListener<ConnectionStats> listener) {
            this.listener = listener;
        }
    }
}
