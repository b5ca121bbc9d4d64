/*
 * Gathers device attributes (model, SDK level, locale, telephony identifiers, screen metrics and
 * cell identity) and combines some of them into a SHA-256 fingerprint. The constructor caches the
 * TelephonyManager and builds a LocationFingerprintListener over the same context. Telephony reads
 * catch SecurityException, so a missing permission gives an empty string or null instead of a
 * crash. getFingerprintHash joins the device ID, Wi-Fi MAC, model, dpi product and pixel area,
 * then hex-encodes the digest.
 */
package norsavia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.fingerprint.CellIdentity;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class DeviceFingerprint {
    private static final String TAG = DeviceFingerprint.class.getSimpleName();
    public final Context context;
    public final LocationFingerprintListener locationSource;
    private final TelephonyManager telephonyManager;

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public DeviceFingerprint(Context context) {
        this.context = context;
        this.locationSource = new LocationFingerprintListener(new ContextHelper(context));
        // "phone" is the value of Context.TELEPHONY_SERVICE, so this cast matches what the system
        // returns for that key.
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
    }

    @SuppressLint({"MissingPermission"})
    public final String getDeviceId() {
        try {
            return this.telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission"})
    public final String getSimSerialNumber() {
        try {
            return this.telephonyManager.getSimSerialNumber();
        } catch (SecurityException e) {
            return "";
        }
    }

    public final int getScreenDpi() {
        // Multiplies horizontal by vertical dpi and truncates the result; for example, 420.0 by
        // 420.0 gives 176400, not a single dpi figure.
        return (int) (this.context.getResources().getDisplayMetrics().xdpi * this.context.getResources().getDisplayMetrics().ydpi);
    }

    public final int getScreenArea() {
        // Pixel count of the display; for example, 1080 by 2340 gives 2527200.
        return this.context.getResources().getDisplayMetrics().widthPixels * this.context.getResources().getDisplayMetrics().heightPixels;
    }

    public final CellIdentity getCellIdentity() {
        try {
            return CellIdentity.newInstance(this.telephonyManager);
        } catch (SecurityException e) {
            return null;
        }
    }

    public final String getFingerprintHash() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The values are concatenated with no separators, and Locale.ENGLISH keeps the %d
            // digits ASCII whatever the default locale is; a null device ID is formatted as the
            // text "null".
            String str = String.format(Locale.ENGLISH, "%s%s%s%d%d", getDeviceId(), SharedUtils.getWifiMacAddress(this.context), Build.MODEL, Integer.valueOf(getScreenDpi()), Integer.valueOf(getScreenArea()));
            // Encoding uses the platform default charset, so the same string could hash
            // differently where that charset differs.
            digest.update(str.getBytes(Charset.defaultCharset()));
            return StringUtils2.toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Callers get null only when the runtime offers no SHA-256 provider.
            return null;
        }
    }
}
