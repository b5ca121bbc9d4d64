/*
 * Reads, writes and watches the system screen-brightness setting through Settings.System.
 * setBrightness switches automatic mode to manual before writing the value, and it marks the
 * manager as manually driven. The inner ContentObserver, registered on the brightness URI,
 * forwards the current Brightness only while that mark is unset. The observer holds the manager
 * through a WeakReference. The register and unregister methods swap its listener and attach or
 * detach it from the content resolver, so they are meant to be called as a pair.
 */
package com.miterio.optimizer.battery;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerSingleEventListener;
import com.miterio.optimizer.utils.InternalLogger;

import java.lang.ref.WeakReference;

public final class DisplayManager {
    private static final String TAG = DisplayManager.class.getSimpleName();
    /**
     * Reported as the upper bound of every Brightness, with 0 as the lower bound.
     */
    private static final int BRIGHTNESS_MAX = 255;

    private boolean isManual;
    private final Config mConfig;
    private DisplayContentObserver mContentObserver;
    private Uri mContentUri;

    DisplayManager(Config config) {
        mConfig = config;
        mContentUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        mContentObserver = new DisplayContentObserver(mConfig.getHandler(),
                new WeakReference<>(this));
    }

    public void setBrightness(final int brightness) {
        // Nothing in this class clears the flag. After the first setBrightness call, the observer
        // stops forwarding changes for the life of this instance.
        isManual = true;
        // In automatic mode the system drives brightness itself, so the mode is switched to manual
        // first to let the written value take effect. The MANUAL default means a missing mode
        // setting skips the switch.
        if (Settings.System.getInt(
                mConfig.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
        ) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            Settings.System.putInt(
                    mConfig.getApplication().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            );
        }
        Settings.System.putInt(
                mConfig.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                brightness
        );
    }

    public Brightness getBrightness() {
        // Returns -1 when the setting is absent, so the Brightness can hold a current value below
        // its minimum of 0.
        int val = Settings.System.getInt(
                mConfig.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
        return new Brightness(0, BRIGHTNESS_MAX, val);
    }

    public void registerBrightnessChangeListener(OptimizerSingleEventListener<Brightness> listener) {
        // The listener is attached before registering, so the first change delivered already has a
        // target.
        mContentObserver.setChangeListener(listener);
        mConfig.getApplication().getContentResolver().registerContentObserver(
                mContentUri, false, mContentObserver);
    }

    public void unregisterBrightnessChangeListener() {
        mContentObserver.setChangeListener(null);
        mConfig.getApplication().getContentResolver().unregisterContentObserver(
                mContentObserver);
    }

    /**
     * Holds the manager weakly so the registered observer alone does not keep it reachable. The
     * reference is checked again on every change.
     */
    private static final class DisplayContentObserver extends ContentObserver {
        private WeakReference<DisplayManager> mDisplayManagerWeakReference;
        private OptimizerSingleEventListener<Brightness> listener;

        private DisplayContentObserver(Handler handler,
                                       WeakReference<DisplayManager> displayManagerWeakReference) {
            super(handler);
            mDisplayManagerWeakReference = displayManagerWeakReference;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Forwards only when a listener is attached, the manager is still reachable and no
            // manual set has happened; otherwise it just logs.
            if (listener != null && mDisplayManagerWeakReference.get() != null
                    && !mDisplayManagerWeakReference.get().isManual) {
                listener.onResult(mDisplayManagerWeakReference.get().getBrightness());
            } else {
                InternalLogger.debug(TAG, "Display Value listner not attached");
            }
        }

        private void setChangeListener(OptimizerSingleEventListener<Brightness> listener) {
            this.listener = listener;
        }
    }
}
