/*
 * Sends URL statistics to one of two senders, each gated by a user preference and a three-second
 * duplicate filter. A single lazily created instance captures the OS release and the app's source
 * directory once, from the first Context passed in. Each of the four methods checks its
 * preference, then skips a URL that repeats the previous one within the window. It resolves the
 * URL's host to a raw address and forwards everything with the native handle from ServiceLocator.
 * It returns true only if the sender reports success.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.dorrarex.components.statistics.apcloud.ApCloudStatisticsSender;
import com.dorrarex.components.statistics.wav.WavStatisticsSender;
import com.evvania.ksn.locator.ServiceLocator;

import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class StatisticsReporter implements UrlRuleChecker {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile StatisticsReporter instance;

    /**
     * wavFilter is shared by matchesRule, isKnownBrowser and isExcluded, so isExcluded for a URL
     * just passed to matchesRule within 3 s sends nothing.
     */
    private final DuplicateRequestFilter apCloudFilter;
    private final DuplicateRequestFilter wavFilter;
    private final String osVersion;
    private final String appSourceDir;

    private StatisticsReporter(Context context) {
        wavFilter = new DuplicateRequestFilter(TimeUnit.SECONDS.toMillis(3), (byte) 0);
        apCloudFilter = new DuplicateRequestFilter(TimeUnit.SECONDS.toMillis(3), (byte) 0);
        osVersion = Build.VERSION.RELEASE;
        // Reads ApplicationInfo through the application context; the passed Context itself is not
        // stored.
        ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
        appSourceDir = applicationInfo.sourceDir;
    }

    /**
     * Performs a blocking name lookup for the URL's host; a malformed URL or unresolved host
     * yields null, which is passed to the sender as is.
     */
    private static byte[] resolveHostAddress(String url) {
        byte[] address = null;
        try {
            address = InetAddress.getByName(new URL(url).getHost()).getAddress();
        } catch (Exception e) {
        }
        return address;
    }

    public static StatisticsReporter getInstance(Context context) {
        StatisticsReporter statisticsReporter = instance;
        // The second check inside the lock stops two threads that both saw null from building two
        // instances; contexts from later calls are ignored.
        if (statisticsReporter == null) {
            synchronized (StatisticsReporter.class) {
                statisticsReporter = instance;
                if (statisticsReporter == null) {
                    instance = new StatisticsReporter(context);
                    statisticsReporter = instance;
                }
            }
        }
        return statisticsReporter;
    }

    @Override
    public final boolean matchesRule(String url) {
        boolean sent = false;
        // With statistics disabled the filter is not consulted, so its last key and time stay
        // unchanged.
        if (AppPreferences.getInstance().isWavStatisticEnabled() && !wavFilter.isDuplicate(url)) {
            boolean result = WavStatisticsSender.sendRuleMatchStatistics(
                    osVersion,
                    url,
                    resolveHostAddress(url),
                    appSourceDir,
                    ServiceLocator.getInstance().nativeHandle);
            if (result) {
                sent = true;
            }
        }
        return sent;
    }

    @Override
    public final boolean isKnownBrowser(String url) {
        boolean sent = false;
        if (AppPreferences.getInstance().isWavStatisticEnabled() && !wavFilter.isDuplicate(url)) {
            boolean result = WavStatisticsSender.sendKnownBrowserStatistics(
                    osVersion,
                    url,
                    resolveHostAddress(url),
                    appSourceDir,
                    ServiceLocator.getInstance().nativeHandle);
            if (result) {
                sent = true;
            }
        }
        return sent;
    }

    @Override
    public final boolean isSafeUrl(String url) {
        boolean sent = false;
        // Gated by the separate ApCloud preference and filter, so a URL just reported through a
        // wav method can still be sent here.
        if (AppPreferences.getInstance().isApcloudStatisticEnabled() && !apCloudFilter.isDuplicate(url)) {
            boolean result = ApCloudStatisticsSender.send(
                    osVersion,
                    url,
                    resolveHostAddress(url),
                    appSourceDir,
                    ServiceLocator.getInstance().nativeHandle);
            if (result) {
                sent = true;
            }
        }
        return sent;
    }

    @Override
    public final boolean isExcluded(String url) {
        boolean sent = false;
        if (AppPreferences.getInstance().isWavStatisticEnabled() && !wavFilter.isDuplicate(url)) {
            boolean result = WavStatisticsSender.sendExcludedStatistics(
                    osVersion,
                    url,
                    resolveHostAddress(url),
                    appSourceDir,
                    ServiceLocator.getInstance().nativeHandle);
            if (result) {
                sent = true;
            }
        }
        return sent;
    }
}
