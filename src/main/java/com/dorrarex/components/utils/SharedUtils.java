/*
 * Static device and I/O helpers. They close streams, sockets and zip files quietly, acquire and
 * release timed wake locks, and report free storage and a normalized app version. They also derive
 * a device identifier from IMEI, serial number, Android ID and Wi-Fi MAC, which resolveHardwareId
 * tries in the order a caller gives. getMd5Id and getSha256Id hash the stable identifier once and
 * keep the hex string in static fields for the life of the process. Wi-Fi MAC lookup falls back
 * from WifiManager to a sysfs file and then to the network interface list.
 */
package com.dorrarex.components.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorrarex.components.io.IoUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipFile;

public final class SharedUtils {
    private static final String LOCAL_VERSION = "0.0.0.0";
    private static final String UNKNOWN = "unknown";
    private static final String VERSION_SUFFIX = ".0";
    public static final String EMPTY_DEVICE_ID = "000000000000000";
    /**
     * Filled on the first getMd5Id call and reused afterwards.
     */
    private static String cachedMd5Id;
    private static final String WLAN_INTERFACE = "wlan0";
    /**
     * Holds the normalized version string once getAppVersion has computed it.
     */
    private static String cachedVersion;
    private static final int BUFFER_SIZE = 2048;
    /**
     * Ten minutes in milliseconds (600000), after which an acquired wake lock releases itself.
     */
    public static final long WAKE_LOCK_TIMEOUT = 600000L;
    private static final String HEX_DIGITS = "0123456789ABCDEF";
    /**
     * A Wi-Fi address equal to this is treated as missing, and it is also the last fallback when
     * no address is found.
     */
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    public static final String FILE_URI_PREFIX = "file:///";
    public static final String SHA_256_ALGORITHM = "SHA-256";
    private static final String MD5_ALGORITHM = "MD5";
    private static String cachedSha256Id;
    private static final String WLAN_MAC_ADDRESS_PATH = "/sys/class/net/wlan0/address";

    private SharedUtils() {
    }

    /**
     * Returns true for null or a successful close, and false only when close throws IOException.
     */
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                return false;
            }
        }
        return true;
    }

    public static long getAvailableBytes(String path) {
        StatFs statFs = new StatFs(path);
        // The cast to long comes before the multiply, so 2,000,000 blocks of 4096 bytes do not
        // overflow int.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    /**
     * The same reference, including two nulls, counts as equal before equals is ever called.
     */
    public static <T> boolean equalsNullSafe(T first, T second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return first.equals(second);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // Any non-empty telephony id is kept here as the fallback, even when it is the all-zero
        // value.
        String defaultId = EMPTY_DEVICE_ID;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException ignored) {
        }
        if (deviceId != null && deviceId.length() > 0) {
            defaultId = deviceId;
        }
        // Falls through telephony id, then System android_id, then Secure android_id, and finally
        // the Wi-Fi MAC.
        if (deviceId == null || deviceId.equals(EMPTY_DEVICE_ID)) {
            deviceId = Settings.System.getString(context.getContentResolver(), "android_id");
            if (deviceId == null || deviceId.equals(EMPTY_DEVICE_ID)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                if ((deviceId == null || deviceId.equals(EMPTY_DEVICE_ID)) && (deviceId = getWifiMacAddress(context)) != null) {
                    // Strips only dots, so a colon-separated MAC keeps its colons.
                    deviceId = deviceId.replaceAll("\\.", "");
                }
            }
        }
        // An empty or null result falls back to defaultId.
        return deviceId != null && deviceId.length() > 0 ? deviceId : defaultId;
    }

    public static String getHardwareId(Context context) {
        // Tries the serial number first, unlike getStableHardwareId, which tries the IMEI first.
        return resolveHardwareId(context, Arrays.asList(HardwareIdSource.Serial, HardwareIdSource.Imei, HardwareIdSource.WiFiMacAddress, HardwareIdSource.AndroidId));
    }

    public static String getHashedDeviceId(Context context, String algorithm) {
        return StringUtils2.toHex(HashUtils.digestString(getStableHardwareId(context), algorithm));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getWifiMacAddress(Context context) {
        WifiInfo connectionInfo;
        String macAddress = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // A missing WifiManager or connection info leaves macAddress null, which triggers the
            // fallbacks below.
            if (!(wifiManager == null || (connectionInfo = wifiManager.getConnectionInfo()) == null)) {
                macAddress = connectionInfo.getMacAddress();
            }
        } catch (SecurityException ignored) {
        }
        if (StringUtils2.isEqual(macAddress, DEFAULT_MAC_ADDRESS) || macAddress == null) {
            String fileMacAddress = readWlanMacFromFile();
            if (StringUtils2.isNullOrEmpty(fileMacAddress)) {
                fileMacAddress = getWlanMacFromInterfaces();
            }
            // The result is never null, because the placeholder address is returned when every
            // source fails.
            macAddress = StringUtils2.isNullOrEmpty(fileMacAddress) ? DEFAULT_MAC_ADDRESS : fileMacAddress;
        }
        return macAddress;
    }

    public static String getGoogleAccountHash(Context context) {
        String googleAccountName = getGoogleAccountName(context);
        return googleAccountName != null ? StringUtils2.toHex(HashUtils.digestString(googleAccountName, MD5_ALGORITHM)) : null;
    }

    public static boolean closeSocketQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                return false;
            }
        }
        return true;
    }

    public static boolean closeServerSocket(ServerSocket serverSocket) {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
                return false;
            }
        }
        return true;
    }

    public static boolean closeZipFileQuietly(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException ignored) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    private static String getWlanMacFromInterfaces() {
        String macAddress = null;
        try {
            // Looks the interface up by name first, then scans all interfaces with a
            // case-insensitive name match.
            NetworkInterface wlanInterface = NetworkInterface.getByName(WLAN_INTERFACE);
            if (wlanInterface != null) {
                macAddress = formatMacAddress(wlanInterface);
            }
        } catch (Exception ignored) {
        }
        if (macAddress != null) {
            return macAddress;
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface.getName().equalsIgnoreCase(WLAN_INTERFACE)) {
                    return formatMacAddress(networkInterface);
                }
            }
            return macAddress;
        } catch (Exception ignored) {
            return macAddress;
        }
    }

    public static String getMd5Id(Context context) {
        // Computed once per process, so later changes to the device ids do not change the cached
        // value.
        if (cachedMd5Id == null) {
            cachedMd5Id = StringUtils2.toHex(HashUtils.digestString(getStableHardwareId(context), MD5_ALGORITHM));
        }
        return cachedMd5Id;
    }

    public static String getSha256Id(Context context) {
        if (cachedSha256Id == null) {
            cachedSha256Id = StringUtils2.toHex(HashUtils.digestString(getStableHardwareId(context), SHA_256_ALGORITHM));
        }
        return cachedSha256Id;
    }

    public static android.os.PowerManager.WakeLock acquireWakeLock(Context context, String tag) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return null;
        }
        // A partial wake lock keeps the CPU running; the timeout frees it even if releaseWakeLock
        // is never called.
        android.os.PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        try {
            wakeLock.acquire(WAKE_LOCK_TIMEOUT);
            return wakeLock;
        } catch (Exception exception) {
            logException(exception);
            return null;
        }
    }

    private static String getGoogleAccountName(Context context) {
        // Only the first Google account is used, and null is returned when there is none.
        Account[] accountsByType = AccountManager.get(context).getAccountsByType("com.google");
        if (accountsByType.length > 0) {
            return accountsByType[0].name;
        }
        return null;
    }

    public static String getStableHardwareId(Context context) {
        // IMEI is tried first on every API level; from API 26 the Wi-Fi MAC comes before Android
        // ID, and below API 26 the order of those two is reversed.
        return resolveHardwareId(context, Build.VERSION.SDK_INT >= 26 ? Arrays.asList(HardwareIdSource.Imei, HardwareIdSource.Serial, HardwareIdSource.WiFiMacAddress, HardwareIdSource.AndroidId) : Arrays.asList(HardwareIdSource.Imei, HardwareIdSource.Serial, HardwareIdSource.AndroidId, HardwareIdSource.WiFiMacAddress));
    }

    private static String readWlanMacFromFile() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(WLAN_MAC_ADDRESS_PATH), Charset.defaultCharset()));
            // Only the first line of the sysfs file is returned.
            return bufferedReader.readLine();
        } catch (Exception ignored) {
            return null;
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
    }

    public static String getAppVersion(Context context) {
        // A cached non-blank value is returned without touching the context.
        if (!StringUtils2.isBlank(cachedVersion)) {
            return cachedVersion;
        }
        String versionName = null;
        try {
            if (context != null) {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            if (StringUtils2.isBlank(versionName)) {
                cachedVersion = LOCAL_VERSION;
            } else {
                StringBuilder builder = new StringBuilder(versionName.length() + 2);
                builder.append(versionName);
                if (StringUtils2.countOccurrences(versionName, ".") < 3) {
                    builder.append(VERSION_SUFFIX);
                }
                cachedVersion = builder.toString();
            }
            return cachedVersion;
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.printStackTrace(e);
            // A missing own package is logged and rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @SuppressLint({"HardwareIds"})
    public static String getSerialNumber(Context context) {
        // From API 26, an app targeting 26 or higher reads Build.getSerial through reflection; a
        // SecurityException from it falls back to Build.SERIAL, and other failures are logged and
        // give an empty string.
        if (Build.VERSION.SDK_INT >= 26) {
            if (context.getApplicationInfo().targetSdkVersion >= 26) {
                try {
                    return (String) Build.class.getDeclaredMethod("getSerial").invoke(null);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof SecurityException) {
                        return Build.SERIAL;
                    }
                } catch (Exception e) {
                    LogFacade.printStackTrace(e);
                }
                return "";
            }
            return Build.SERIAL;
        }
        return Build.SERIAL;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            // Returns an empty string when there is no telephony service or the permission is
            // denied.
            return "";
        }
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException ignored) {
            return "";
        }
    }

    public static String getMd5Hash(String text) {
        return StringUtils2.toHex(HashUtils.digestString(text, MD5_ALGORITHM));
    }

    /**
     * Returns the first id in list order that is not null, empty, "unknown" or the literal
     * HEX_DIGITS string, and EMPTY_DEVICE_ID when none qualifies.
     */
    private static String resolveHardwareId(Context context, List<HardwareIdSource> list) {
        for (HardwareIdSource hardwareIdSource : list) {
            String id = null;
            switch (hardwareIdSource) {
                case WiFiMacAddress:
                    id = getWifiMacAddress(context);
                    if (StringUtils2.isNullOrEmpty(id)) {
                        break;
                    } else {
                        // Removes the colons, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                        id = id.replace(":", "");
                        break;
                    }
                case AndroidId:
                    id = getAndroidId(context);
                    break;
                case Serial:
                    id = getSerialNumber(context);
                    break;
                case Imei: {
                    String imei = null;
                    try {
                        imei = getImei(context);
                    } catch (SecurityException ignored) {
                    }
                    // an all-zero IMEI is not a usable id
                    if (!StringUtils2.isNullOrEmpty(imei) && imei.equals(EMPTY_DEVICE_ID)) {
                        break;
                    }
                    id = imei;
                    break;
                }
                default:
                    break;
            }
            if (!StringUtils2.isNullOrEmpty(id) && !id.equals(UNKNOWN) && !id.equals(HEX_DIGITS)) {
                return id;
            }
        }
        return EMPTY_DEVICE_ID;
    }

    private static String formatMacAddress(NetworkInterface networkInterface) throws IOException {
        byte[] hardwareAddress = networkInterface.getHardwareAddress();
        if (hardwareAddress == null || hardwareAddress.length == 0) {
            // Null when the interface reports no hardware address.
            return null;
        }
        return StringUtils2.formatBytes(hardwareAddress, ':');
    }

    /**
     * Copies until read returns -1 and leaves both streams open for the caller to close.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[2048];
        while (true) {
            int read = inputStream.read(buffer);
            if (-1 != read) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    private static void logException(Exception exception) {
        LogFacade.printStackTrace(exception);
    }

    public static boolean releaseWakeLock(android.os.PowerManager.WakeLock wakeLock) {
        if (wakeLock == null) {
            // A null lock counts as already released.
            return true;
        }
        try {
            // Checking isHeld first skips locks that already timed out, because releasing a lock
            // that is not held throws.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            return true;
        } catch (Exception exception) {
            logException(exception);
            return false;
        }
    }

    /**
     * These are the identifier sources; the order in which they are tried comes from the lists
     * passed to resolveHardwareId, not from this declaration.
     */
    enum HardwareIdSource {
        Imei,
        Serial,
        WiFiMacAddress,
        AndroidId
    }
}
