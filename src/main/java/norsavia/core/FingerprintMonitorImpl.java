/*
 * Detects changes in the set of enrolled fingerprints by hashing them and comparing the result
 * with a hash kept in the license settings store. init builds one process-wide instance. The
 * constructor probes the fingerprint hardware, looks up hidden Fingerprint accessor methods by
 * reflection, then calls scheduleMonitor. When hardware is present, scheduleMonitor computes the
 * current hash and stores it as the baseline on the first run. Once about one monitor interval has
 * passed since the stored check time, it compares the hashes and notifies the listener on a
 * mismatch. Otherwise it schedules a repeating alarm broadcast with the fingerprint-monitor
 * action.
 */
package norsavia.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.norsavia.AlarmReceiver;
import com.norsavia.fingerprint.FingerprintMonitor;
import com.norsavia.fingerprint.OnFingerprintChangedListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Реализация {@link FingerprintMonitor}: хеш отпечатков пальцев в {@link SettingsStore},
 * периодическая проверка через {@link com.norsavia.AlarmReceiver} и уведомление {@link OnFingerprintChangedListener}.
 */
public final class FingerprintMonitorImpl extends FingerprintMonitor {

    private static final String LOG_TAG = FingerprintMonitorImpl.class.getSimpleName();

    /** Доля интервала {@link FingerprintMonitorConfig#getMonitorIntervalMs()}, после которой выполняется проверка. */
    private static final double TIME_DEVIATION = 0.9859999995678663;

    /** Смещение от текущего времени (ms) при расчёте следующего alarm. */
    private static final long MIN_DELAY = 2000L;

    /**
     * Set once by init under double-checked locking. It is volatile so that other threads see the
     * fully constructed instance.
     */
    private static volatile FingerprintMonitorImpl sInstance;

    /**
     * Holds the application context weakly. scheduleMonitor does nothing once the reference has
     * been cleared.
     */
    private final WeakReference<Context> mContext;
    /**
     * scheduleMonitor copies this into a local before the null check, so a concurrent setListener
     * cannot change it between the check and the call.
     */
    private volatile OnFingerprintChangedListener mListener;
    private final boolean mHardwareAvailable;
    /**
     * These reflected methods may each be null when lookup failed. Every use checks for null
     * before invoking.
     */
    private final Method mGetEnrolledFingerprints;
    private final Method mGetName;
    private final Method mGetFingerId;
    private final Method mGetGroupId;
    private final Method mGetDeviceId;

    /**
     * On API 23 and above, throws RuntimeException if the manifest lacks USE_FINGERPRINT. Below
     * API 23 every method stays null and hardware is reported as unavailable.
     */
    @SuppressLint({"MissingPermission", "NewApi", "PrivateApi"})
    private FingerprintMonitorImpl(final Context context) {
        mContext = new WeakReference<Context>(context.getApplicationContext());

        Method getEnrolledFingerprints = null;
        Method getName = null;
        Method getFingerId = null;
        Method getGroupId = null;
        Method getDeviceId = null;

        boolean hardwareAvailable = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!ManifestVerifier.hasPermission(context, Manifest.permission.USE_FINGERPRINT)) {
                throw new RuntimeException("android.permission.USE_FINGERPRINT should be defined in AndroidManifest.xml");
            }
            FingerprintManager fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            // A null FingerprintManager leaves hardwareAvailable false, which disables all later
            // checks.
            if (fm != null) {
                hardwareAvailable = fm.isHardwareDetected();
            }
            if (hardwareAvailable) {
                try {
                    getEnrolledFingerprints = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints");
                } catch (final Exception ignored) {
                }
                try {
                    // If the Fingerprint class cannot be loaded, all four accessors stay null and
                    // the hash then covers only the entry count.
                    Class clazz = Class.forName("android.hardware.fingerprint.Fingerprint");
                    getName = getDeclaredMethodOrNull(clazz, "getName");
                    getFingerId = getDeclaredMethodOrNull(clazz, "getFingerId");
                    getGroupId = getDeclaredMethodOrNull(clazz, "getGroupId");
                    getDeviceId = getDeclaredMethodOrNull(clazz, "getDeviceId");
                } catch (final Exception ignored) {
                }
            }
        }

        mGetEnrolledFingerprints = getEnrolledFingerprints;
        mGetName = getName;
        mGetFingerId = getFingerId;
        mGetGroupId = getGroupId;
        mGetDeviceId = getDeviceId;
        mHardwareAvailable = hardwareAvailable;

        // The first check, and possibly the first alarm, run during construction, inside init's
        // lock.
        scheduleMonitor();
    }

    /**
     * Returns null instead of throwing, so a missing accessor only drops its field from the hash.
     */
    private static Method getDeclaredMethodOrNull(final Class clazz, final String name) {
        try {
            return clazz.getDeclaredMethod(name);
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static FingerprintMonitorImpl getInstance() {
        return sInstance;
    }

    /**
     * Only the first call creates the instance. Later calls, including calls with a different
     * context, are ignored.
     */
    public static void init(final Context context) {
        if (sInstance == null) {
            synchronized (FingerprintMonitorImpl.class) {
                if (sInstance == null) {
                    sInstance = new FingerprintMonitorImpl(context);
                }
            }
        }
    }

    /**
     * Feeds the string form of the method's result into the digest. A null method, a null result
     * or a failed invocation adds nothing.
     */
    private static void updateDigest(final MessageDigest messageDigest,
                                     final Object obj,
                                     final Method method) {
        if (method != null) {
            final byte[] bytes = invokeToBytes(obj, method);
            if (bytes != null) {
                messageDigest.update(bytes);
            }
        }
    }

    /**
     * Returns the MD5 of one of three inputs: a single 0 byte when nothing is enrolled; a single 1
     * byte when fingerprints are enrolled but the list cannot be read; otherwise the entry count
     * followed by each entry's name, finger id, group id and device id strings. Returns null only
     * when MD5 is unavailable.
     */
    private byte[] computeFingerprintHash(final FingerprintManager fingerprintManager, final boolean hasEnrolled) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            List list = null;
            if (hasEnrolled) {
                try {
                    if (mGetEnrolledFingerprints != null) {
                        list = (List) mGetEnrolledFingerprints.invoke(fingerprintManager);
                    }
                } catch (final Exception ignored) {
                }
                if (list == null) {
                    messageDigest.update((byte) 1);
                    return messageDigest.digest();
                }
                // The count is written as a 4-byte big-endian int, but the whole 32-byte array is
                // hashed. For 2 entries the digest receives 00 00 00 02 followed by 28 zero bytes.
                // Changing the buffer size changes every stored hash.
                final ByteBuffer buffer = ByteBuffer.allocate(32);
                buffer.putInt(list.size());
                messageDigest.update(buffer.array());
                for (final Object next : list) {
                    updateDigest(messageDigest, next, mGetName);
                    updateDigest(messageDigest, next, mGetFingerId);
                    updateDigest(messageDigest, next, mGetGroupId);
                    updateDigest(messageDigest, next, mGetDeviceId);
                }
            } else {
                messageDigest.update((byte) 0);
            }
            return messageDigest.digest();
        } catch (final NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Bytes come from toString in the platform default charset, so equal values produce equal
     * bytes only under the same default charset.
     */
    private static byte[] invokeToBytes(final Object o, final Method method) {
        try {
            final Object value = method.invoke(o);
            if (value != null) {
                return value.toString().getBytes(Charset.defaultCharset());
            }
            return null;
        } catch (final Exception e) {
            return null;
        }
    }

    @Override
    public boolean isAvailable() {
        return mHardwareAvailable;
    }

    @Override
    public void setListener(final OnFingerprintChangedListener listener) {
        mListener = listener;
    }

    /**
     * Each call either performs a due comparison and returns without rescheduling, or falls
     * through to schedule the repeating alarm.
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    public void scheduleMonitor() {
        if (!mHardwareAvailable) {
            return;
        }
        final Context context = mContext.get();
        if (context == null) {
            return;
        }
        final SettingsStore settingsStore = LicenseSettingsStore.getInstance();
        final long nowMs = System.currentTimeMillis();
        final FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        final boolean hasEnrolled = fingerprintManager.hasEnrolledFingerprints();
        final byte[] storedHash = settingsStore.getFingerprintHash();
        final byte[] computedHash = computeFingerprintHash(fingerprintManager, hasEnrolled);

        // Without a hash nothing can be compared, so neither the stored state nor the alarm is
        // touched.
        if (computedHash == null) {
            return;
        }

        // First run: the current hash becomes the baseline and now becomes the check time, and the
        // listener is not notified.
        if (storedHash == null) {
            settingsStore.setFingerprintHash(computedHash);
            settingsStore.setFingerprintCheckTime(nowMs);
            settingsStore.save();
        } else {
            // The stored value is the time of the last check or baseline, so the difference is the
            // time elapsed since then.
            final long dueAtMs = settingsStore.getFingerprintCheckTime();
            final long elapsedSinceDueMs = nowMs - dueAtMs;
            final double intervalMs = FingerprintMonitorConfig.getInstance().getMonitorIntervalMs();
            // TIME_DEVIATION lets a check run slightly early. With a 60000 ms interval the
            // threshold is just under 59160 ms, so 59160 ms elapsed is enough.
            if (elapsedSinceDueMs >= intervalMs * TIME_DEVIATION) {
                // The check time advances whether or not the hash changed.
                settingsStore.setFingerprintCheckTime(nowMs);
                // On a mismatch the new hash is saved before the listener runs, so a repeated
                // check does not report the same change twice.
                if (!Arrays.equals(storedHash, computedHash)) {
                    settingsStore.setFingerprintHash(computedHash);
                    settingsStore.save();
                    final OnFingerprintChangedListener onFingerprintChangedListener = mListener;
                    if (onFingerprintChangedListener != null) {
                        onFingerprintChangedListener.onFingerprintChanged();
                    }
                    // A due check returns without scheduling the alarm again.
                    return;
                }
                settingsStore.save();
                return;
            } else if (elapsedSinceDueMs < 0) {
                settingsStore.setFingerprintCheckTime(nowMs);
                settingsStore.save();
            }
        }

        long intervalMs = FingerprintMonitorConfig.getInstance().getMonitorIntervalMs();
        long dueMs = System.currentTimeMillis() + MIN_DELAY;
        long minDue = settingsStore.getFingerprintCheckTime();
        long overdueMs = dueMs - minDue;
        // The delay is the time since the last check plus MIN_DELAY, clamped to between 0 and
        // intervalMs.
        long delayMs = overdueMs < 0L ? 0 : overdueMs > intervalMs ? intervalMs : overdueMs;
        // The trigger is dueMs plus the interval minus the delay. With a 60000 ms interval and a
        // last check 10000 ms ago, the delay is 12000 and the trigger is now+50000, one interval
        // after the last check. After a fresh baseline the trigger is now+60000. When more than an
        // interval is overdue, the trigger is now+2000.
        AlarmReceiver.scheduleRepeatingBroadcast(context, (dueMs + intervalMs) - delayMs, intervalMs, AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_FINGERPRINT_MONITOR"));
    }
}
