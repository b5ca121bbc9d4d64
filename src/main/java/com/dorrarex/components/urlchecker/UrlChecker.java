package com.dorrarex.components.urlchecker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import norsavia.core.UrlRuleChecker;

/**
 * Checks the reputation of a URL. The reputation itself comes from the native engine's cloud
 * lookup (through the engine handle); the engine stand-in knows no URL, so every well-formed URL
 * gets verdict {@link #VERDICT_UNKNOWN} and no category. A malformed URL is an IOException.
 */
public final class UrlChecker {
    public static final int VERDICT_UNKNOWN = 0;

    private static final int DEFAULT_TIMEOUT_MS = 10000;

    private final UrlRuleChecker statistics;
    private final long nativeHandle;
    private final Proxy proxy;
    private volatile int timeout = DEFAULT_TIMEOUT_MS;

    public UrlChecker(UrlRuleChecker statistics, long nativeHandle) {
        this(statistics, nativeHandle, null);
    }

    public UrlChecker(UrlRuleChecker statistics, long nativeHandle, Proxy proxy) {
        this.statistics = statistics;
        this.nativeHandle = nativeHandle;
        this.proxy = proxy;
    }

    public UrlInfo checkUrl(String url, UrlCheckerClientEnum client) throws IOException {
        return check(url, client, false);
    }

    public UrlInfo checkUrlExt(String url, UrlCheckerClientEnum client) throws IOException {
        return check(url, client, true);
    }

    /**
     * Like checkUrl, but a failed check gives verdict unknown instead of an exception.
     */
    public UrlInfo checkUrlSafe(String url, UrlCheckerClientEnum client) {
        try {
            return checkUrl(url, client);
        } catch (IOException e) {
            return new UrlInfo(VERDICT_UNKNOWN, 0, null);
        }
    }

    public UrlInfo checkUrlExtSafe(String url, UrlCheckerClientEnum client) {
        try {
            return checkUrlExt(url, client);
        } catch (IOException e) {
            return new UrlInfo(VERDICT_UNKNOWN, 0, new UrlCategoryExt[0]);
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private UrlInfo check(String url, UrlCheckerClientEnum client, boolean extended) throws IOException {
        if (url == null) {
            throw new MalformedURLException("null url");
        }
        // A URL without a scheme is checked as http.
        new URL(url.contains("://") ? url : "http://" + url);
        return new UrlInfo(VERDICT_UNKNOWN, 0, extended ? new UrlCategoryExt[0] : null);
    }
}
