package com.dorrarex.components.urlchecker;

import com.dorrarex.components.io.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import norsavia.core.UrlRuleChecker;

/**
 * Checks the reputation of a URL. The reputation itself comes from the engine's cloud lookup: its
 * verdict and categories for the URL ({@link #VERDICT_UNKNOWN} and none for a URL the cloud does
 * not know). A malformed URL, or a cloud that can't be reached, is an IOException.
 */
public final class UrlChecker {
    public static final int VERDICT_UNKNOWN = 0;

    private static final int DEFAULT_TIMEOUT_MS = 10000;

    /** Where the URL reputation cloud stand-in answers (the engine's cloud endpoint, pointed at this machine). */
    public static final String REPUTATION_URL = "http://localhost:18080/sdk/urlcategory";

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
        JSONObject answer = askCloud(url, proxy, timeout);
        try {
            JSONArray names = answer.getJSONArray("categories");
            long categories = 0;
            for (int i = 0; i < names.length(); i++) {
                categories |= UrlCategory.valueOf(names.getString(i)).getMask();
            }
            names = answer.getJSONArray("categoriesExt");
            UrlCategoryExt[] categoriesExt = new UrlCategoryExt[names.length()];
            for (int i = 0; i < names.length(); i++) {
                categoriesExt[i] = UrlCategoryExt.valueOf(names.getString(i));
            }
            return new UrlInfo(answer.getInt("verdict"), categories, extended ? categoriesExt : null);
        } catch (JSONException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    /** The reputation cloud's answer for the URL (verdict, categories, financial category). */
    public static JSONObject askCloud(String url, Proxy proxy, int timeout) throws IOException {
        URL cloud = new URL(REPUTATION_URL + "?url=" + URLEncoder.encode(url, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? cloud.openConnection() : cloud.openConnection(proxy));
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("URL reputation cloud answered " + connection.getResponseCode());
            }
            return new JSONObject(new String(StreamUtils.readBytes(connection.getInputStream()), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
