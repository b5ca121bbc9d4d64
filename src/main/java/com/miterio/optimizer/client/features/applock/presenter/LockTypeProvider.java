/*
 * Stores and reads app lock settings through PreferenceUtils: whether the lock is enabled, which
 * type is chosen, and the secret for each type. Saving a PIN or pattern secret also enables the
 * lock and switches the type, so each save writes three keys. The current type is reported as
 * LOCK_TYPE_NONE whenever the usage permission check fails, regardless of the stored value.
 */
package com.miterio.optimizer.client.features.applock.presenter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * Handles lock type information.
 */
@Keep
public final class LockTypeProvider {

    private final static String PREF_KEY_LOCK_TYPE = "lock:type";
    private final static String PREF_KEY_LOCK_TYPE_PIN = "lock:type_pin_secret";
    private final static String PREF_KEY_LOCK_TYPE_PATTERN = "lock:type_pattern_secret";
    private final static String PREF_KEY_LOCK_ENABLE = "lock:enable";

    /**
     * These are the values stored under PREF_KEY_LOCK_TYPE. LOCK_TYPE_NONE is the read default
     * when nothing is stored and is not accepted by LockType.
     */
    public final static int LOCK_TYPE_PIN = 0;
    public final static int LOCK_TYPE_PATTERN = 1;
    public static final int LOCK_TYPE_NONE = -1;

    private final PreferenceUtils mPreferenceUtils;
    private final Context mContext;

    public LockTypeProvider(Context context) {
        mPreferenceUtils = PreferenceUtils.getInstance(context);
        mContext = context;
    }

    public int getCurrentLockType() {
        // The usage permission check, made by Utils with the Lollipop version code, gates the
        // stored type. When it passes and the key is absent, LOCK_TYPE_NONE is returned.
        if(Utils.isUsagePermissionGranted(new WeakReference<Context>(mContext), Build.VERSION_CODES.LOLLIPOP)){
            return mPreferenceUtils.readPreference(PREF_KEY_LOCK_TYPE, LOCK_TYPE_NONE);
        }else
            return LOCK_TYPE_NONE;
    }

    public void setCurrentLockType(@LockType int lockType) {
        mPreferenceUtils.writePreference(PREF_KEY_LOCK_TYPE, lockType);
    }

    public void savePinSecret(String inputCode) {
        setLockEnabled(true);
        setCurrentLockType(LOCK_TYPE_PIN);
        // The secret is written as given, and the pattern secret key is left unchanged, so
        // switching types keeps the old secret stored.
        mPreferenceUtils.writePreference(PREF_KEY_LOCK_TYPE_PIN, inputCode);
    }

    public void savePatternSecret(String pattern) {
        setLockEnabled(true);
        setCurrentLockType(LOCK_TYPE_PATTERN);
        mPreferenceUtils.writePreference(PREF_KEY_LOCK_TYPE_PATTERN, pattern);
    }

    public String getPinSecret() {
        return mPreferenceUtils.readPreference(PREF_KEY_LOCK_TYPE_PIN);
    }

    public String getPatternSecret() {
        return mPreferenceUtils.readPreference(PREF_KEY_LOCK_TYPE_PATTERN);
    }

    public boolean isLockEnabled() {
        // Defaults to false, so a fresh install reports the lock as disabled until a secret is
        // saved or setLockEnabled is called.
        return mPreferenceUtils.readPreference(PREF_KEY_LOCK_ENABLE, false);
    }

    public void setLockEnabled(boolean enable) {
        mPreferenceUtils.writePreference(PREF_KEY_LOCK_ENABLE, enable);
    }

    /**
     * Limits setCurrentLockType arguments to PIN and pattern through lint checks. SOURCE retention
     * means the annotation is not kept after compilation.
     */
    @Keep
    @IntDef(value = {
            LOCK_TYPE_PIN,
            LOCK_TYPE_PATTERN,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface LockType {
    }
}
