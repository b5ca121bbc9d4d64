/*
 * Puts control of several hardware toggles behind one object: Bluetooth, NFC, location providers,
 * music volume and the camera torch. System services are fetched once in the constructor, and the
 * torch goes through a CameraAdapter chosen by API level. Bluetooth and NFC state changes reach
 * callers through broadcast receivers. Volume changes come through a content observer on system
 * settings that holds this manager weakly. Each channel has its own register and unregister pair,
 * which store the receiver or listener in a field between the two calls.
 */
package com.miterio.optimizer.battery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerSingleEventListener;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.Utils;

import java.lang.ref.WeakReference;

public final class HardwareManager {
    /**
     * The only settings URI the volume observer reacts to. Changes to every other system setting
     * are ignored.
     */
    private static final String AUDIO_CONTENT_URI = "content://settings/system/volume_music_speaker";

    private final BluetoothManager mBluetoothManager;
    private final AudioManager mAudioManager;
    private final NfcManager mNfcManager;
    private final LocationManager mLocationManager;
    private final Config mConfig;
    private final CameraAdapter mCameraAdapter;
    /**
     * Read once from STREAM_MUSIC. It stays 0 when no AudioManager is available, and then
     * setVolume rejects every positive value.
     */
    private int mMaxAudioVolume;
    private BroadcastReceiver mBluetoothReceiver;
    private VolumeContentObserver mContentObserver;
    private BroadcastReceiver mNfcReceiver;

    HardwareManager(Config config) {
        mConfig = config;
        mBluetoothManager = (BluetoothManager) mConfig.getApplication().getSystemService(
                Context.BLUETOOTH_SERVICE);
        mAudioManager = (AudioManager) mConfig.getApplication().getSystemService(
                Context.AUDIO_SERVICE);
        // getSystemService can return null, and this guard leaves the maximum at 0 in that case.
        if (mAudioManager != null) {
            mMaxAudioVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        mNfcManager = (NfcManager) mConfig.getApplication().getSystemService(Context.NFC_SERVICE);
        mLocationManager = (LocationManager) mConfig
                .getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Needs mConfig to be assigned first, because both adapter implementations are built from
        // it.
        mCameraAdapter = getCameraAdapter();
        mContentObserver = new VolumeContentObserver(mConfig.getHandler(),
                new WeakReference<>(this));
    }

    private boolean isNetworkProviderEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private boolean isGps() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * && binds tighter than ||, so this is true when GPS is enabled, or when the network provider
     * is enabled and the Wi-Fi check passes. Example: GPS off, network provider on and Wi-Fi check
     * false gives false.
     */
    public boolean isGpsEnabled(Context context) {
        return isNetworkProviderEnabled() && Utils.confirmWiFiAvailable(context)
                || isGps();
    }

    private CameraAdapter getCameraAdapter() {
        // VERSION_CODES.M is API 23. From there up the 23 implementation is used, and older
        // releases get the 19 implementation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new CameraAdapter23Impl(mConfig);
        } else {
            return new CameraAdapter19Impl(mConfig);
        }
    }

    public void turnOffTorch() {
        mCameraAdapter.turnOff();
    }

    public void turnOnTorch() {
        mCameraAdapter.turnOn();
    }

    public boolean isNfcEnabled() {
        // getDefaultAdapter returns null on devices without NFC, so that is checked before
        // isEnabled is called.
        return mNfcManager.getDefaultAdapter() != null
                && mNfcManager.getDefaultAdapter().isEnabled();
    }


    public boolean isNfcAvailable() {
        return mNfcManager.getDefaultAdapter() != null;
    }

    /**
     * Returns null when there is no audio service. The volume observer passes that null straight
     * on to its listener.
     */
    public Volume getVolume() {
        if (mAudioManager != null) {
            return new Volume(
                    0,
                    mMaxAudioVolume,
                    mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        return null;
    }

    public void setVolume(int volume) {
        // With a maximum of 15, setVolume(20) returns silently. Values at or below the maximum,
        // negatives included, go to AudioManager unchanged, and FLAG_PLAY_SOUND asks for the
        // audible feedback tone.
        if (volume > mMaxAudioVolume) {
            return;
        }
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public boolean getBluetoothStatus() {
        return mBluetoothManager != null
                && mBluetoothManager.getAdapter() != null
                && mBluetoothManager.getAdapter().isEnabled();
    }

    public void setBluetoothStatus(boolean enable) {
        if (mBluetoothManager != null && mBluetoothManager.getAdapter() != null) {
            // enable or disable is only called when the adapter's current state differs, so asking
            // for the current state does nothing.
            if (enable && !mBluetoothManager.getAdapter().isEnabled()) {
                mBluetoothManager.getAdapter().enable();
            } else if (!enable && mBluetoothManager.getAdapter().isEnabled()) {
                mBluetoothManager.getAdapter().disable();
            }
        }
    }

    public void registerBluetoothStateChangeListener(final OptimizerSingleEventListener<Intent> status) {
        // Each call creates a new receiver and overwrites the field, so unregistering removes only
        // the most recently registered one.
        mBluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status.onResult(intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mConfig.getApplication().registerReceiver(mBluetoothReceiver, intentFilter);
    }

    public void unregisterBluetoothChangeListener() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when unregister comes first or twice. The exception is logged
        // rather than passed on.
        try {
            mConfig.getApplication().unregisterReceiver(mBluetoothReceiver);
        } catch (IllegalArgumentException ex) {
            InternalLogger.error(HardwareManager.class.getSimpleName(), ex);
        }
    }

    public boolean isTorchOn() {
        return mCameraAdapter.isFlashOn();
    }

    public void registerVolumeChangeListener(OptimizerSingleEventListener<Volume> listener) {
        mContentObserver.setChangeListener(listener);
        // Watches all of Settings.System including descendant URIs (the true flag). The observer
        // then keeps only the music speaker volume URI.
        mConfig.getApplication().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                mContentObserver);
    }

    public void unregisterVolumeChangeListener() {
        mContentObserver.setChangeListener(null);
        mConfig.getApplication().getContentResolver().unregisterContentObserver(
                mContentObserver);
    }


    public void registerNfcChangeListener(final OptimizerSingleEventListener<Intent> listener) {
        IntentFilter intentFilter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        // The switch forwards only the four adapter states listed. A missing state extra defaults
        // to STATE_OFF and is therefore forwarded, while any other value is dropped.
        mNfcReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                    final int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE,
                            NfcAdapter.STATE_OFF);
                    switch (state) {
                        case NfcAdapter.STATE_OFF:
                        case NfcAdapter.STATE_TURNING_OFF:
                        case NfcAdapter.STATE_ON:
                        case NfcAdapter.STATE_TURNING_ON:
                            listener.onResult(intent);
                            break;
                    }
                }
            }
        };
        mConfig.getApplication().registerReceiver(mNfcReceiver, intentFilter);
    }

    public void unregisterNfcReceiver() {
        try {
            mConfig.getApplication().unregisterReceiver(mNfcReceiver);
        } catch (IllegalArgumentException ex) {
            InternalLogger.error(HardwareManager.class.getSimpleName(), ex);
        }
    }

    /**
     * Reads the manager's getVolume through a weak reference on each matching change, so the
     * observer does not keep the manager alive.
     */
    private static final class VolumeContentObserver extends ContentObserver {
        private static final String TAG = "HardwareManager$VolumeContentObserver";
        private WeakReference<HardwareManager> mDisplayManagerWeakReference;
        private OptimizerSingleEventListener<Volume> listener;

        private VolumeContentObserver(Handler handler,
                                      WeakReference<HardwareManager> displayManagerWeakReference) {
            super(handler);
            mDisplayManagerWeakReference = displayManagerWeakReference;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Uses the two-argument onChange so that the changed URI is available to compare
            // against AUDIO_CONTENT_URI.
            super.onChange(selfChange, uri);

            // Only the music speaker volume URI is handled. Within it, the listener is called
            // whenever it is attached. Other cases are logged as a warning.
            if (TextUtils.equals(uri.toString(), AUDIO_CONTENT_URI)) {
                if (listener != null && mDisplayManagerWeakReference.get() != null) {
                    listener.onResult(mDisplayManagerWeakReference.get().getVolume());
                } else {
                    InternalLogger.warn(TAG, "Volume Value listener not attached");
                }
            }
        }

        private void setChangeListener(OptimizerSingleEventListener<Volume> listener) {
            this.listener = listener;
        }
    }
}
