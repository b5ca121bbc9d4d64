/*
 * Wraps a long handle from initBase in a process-wide singleton and adds static helpers that read
 * preferences, package info, manifest ports and updater components. createInstance must run before
 * getInstance, which otherwise throws IllegalStateException. notifyProxyAuth passes proxy details
 * to updateProxySettings once nativeReady is set and otherwise parks them in proxyHost and
 * proxyPort. finalize hands the handle to release when the object is collected.
 */
package com.evvania.ksn.locator;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dorrarex.components.utils.AndroidManifestImpl;
import com.norsavia.SdkSettings;
import com.norsavia.impl.ProxyAuth;
import com.norsavia.impl.ProxyData;
import com.norsavia.updater.AvComponents;

import java.io.IOException;

import norsavia.core.AppPreferences;
import norsavia.core.PackageInfoQuery;
import norsavia.core.ProxyCredentialsListener;
import norsavia.core.RetryingLoader;

public final class ServiceLocator implements ProxyCredentialsListener {
    private static final String TAG = ServiceLocator.class.getSimpleName();
    /**
     * Set only by createInstance; each call replaces the previous object.
     */
    public static volatile ServiceLocator instance;

    public final long nativeHandle;
    public volatile boolean nativeReady;
    public volatile String proxyHost;
    public volatile int proxyPort;

    /**
     * Yields null when the retrying lookup returns no package info.
     */
    public static String getVersionName(final Context context) {
        final PackageInfo packageInfo = (PackageInfo) new RetryingLoader<>().retryQuery(context,
                new PackageInfoQuery(context.getPackageName(), 0));
        return packageInfo != null ? packageInfo.versionName : null;
    }

    public static void createInstance() {
        instance = new ServiceLocator();
    }

    private ServiceLocator() {
        nativeHandle = initBase();
        if (nativeHandle == 0) {
            throw new RuntimeException(ServiceLocator$ServiceLocator.decodeString(""));
        }
    }

    /**
     * Packs six independent switches into bits 0x1, 0x2, 0x4, 0x10, 0x20 and 0x40, leaving 0x8
     * clear; with only both statistics enabled the result is 0x2 | 0x4 = 6.
     */
    public static int buildFlags(AppPreferences appPreferences) {
        int result = 0;
        if (appPreferences.preferences.getBoolean(ServiceLocator$ServiceLocator.decodeString(""), false)) {
            result |= 0x1;
        }
        if (appPreferences.preferences.getBoolean(ServiceLocator$ServiceLocator.decodeString(""), false)) {
            result |= 0x20;
        }
        if (appPreferences.preferences.getBoolean(ServiceLocator$ServiceLocator.decodeString(""), false)) {
            result |= 0x40;
        }
        if (appPreferences.isApcloudStatisticEnabled()) {
            result |= 0x2;
        }
        if (appPreferences.isWavStatisticEnabled()) {
            result |= 0x4;
        }
        if (appPreferences.preferences.getBoolean(ServiceLocator$ServiceLocator.decodeString(""), false)) {
            result |= 0x10;
        }
        return result;
    }

    public static ServiceLocator getInstance() {
        if (instance == null) {
            throw new IllegalStateException(ServiceLocator$ServiceLocator.decodeString(""));
        }
        return instance;
    }

    /**
     * Calls super.finalize in finally so it still runs if release throws.
     */
    @Override
    protected final void finalize() throws Throwable {
        try {
            release(nativeHandle);
        } finally {
            super.finalize();
        }
    }

    /**
     * Joins ports with commas and drops the trailing one, so ["a", "b"] becomes "a,b"; a null
     * array, RuntimeException or IOException yields an empty string.
     */
    public static String getManifestComponents(Context context) {
        final StringBuilder resultBuilder = new StringBuilder();
        try {
            final String[] ports = AndroidManifestImpl.getPorts(context, context.getPackageResourcePath());
            if (ports != null) {
                for (String port : ports) {
                    resultBuilder.append(port).append(',');
                }
                if (resultBuilder.length() > 0) {
                    resultBuilder.setLength(resultBuilder.length() - 1);
                }
            }
        } catch (RuntimeException | IOException ignored) {
        }
        return resultBuilder.toString();
    }

    public static boolean hasRootCheckOnlyAv(SdkSettings settings) {
        final AvComponents mainAvComponent =
                AvComponents.getMainAvComponentFromComponentsString(settings.getUpdaterComponentsIdAll());
        // False when the components string names no main component.
        return mainAvComponent != null && mainAvComponent.isRootCheckOnlyAvBases();
    }

    @Override
    public final void notifyProxyAuth(final String host, final int port) {
        // Details that arrive before nativeReady are only stored, replacing any earlier host and
        // port.
        if (nativeReady) {
            updateProxySettings(this.nativeHandle, host, port);
        } else {
            this.proxyHost = host;
            this.proxyPort = port;
        }
    }

    // Stand-in for the engine's service locator: one process-wide handle (never 0) that the
    // other engine calls carry; the engine keeps no settings, so init succeeds and nothing resets.
    public static boolean init(int[] proxyConfig, long[] dirHandles, String[] rootPrefs,
                               String[] envSecrets, ProxyAuth avEngine, ProxyData proxyData) {
        return true;
    }

    /**
     * Returning 1 means the constructor's zero check never fires.
     */
    private static long initBase() {
        return 1L;
    }

    private static void release(long nativeHandle) {
    }

    public static boolean persistentStorageHasBeenReset(long nativeHandle) {
        return false;
    }

    private static void updateProxySettings(long nativeHandle, String host, int port) {
    }
}
