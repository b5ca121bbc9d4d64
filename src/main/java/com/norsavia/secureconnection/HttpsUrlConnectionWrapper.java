/*
 * Wraps an HttpsURLConnection opened against a replacement host so that callers see the original
 * host instead. Most methods pass straight to the delegate, which holds the real connection,
 * request settings and response. The exceptions are getURL and toString, which report the
 * delegate's URL with the replacement host text swapped for the original, and the three header
 * getters, which make the same swap in "location" and "content-location" values. The only state
 * beyond the delegate is the two host strings and the fixed list of header names to rewrite.
 */
package com.norsavia.secureconnection;

import android.annotation.SuppressLint;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

@NotObfuscated
final class HttpsUrlConnectionWrapper extends HttpsURLConnection {
    /**
     * Names are matched exactly and in lower case, so a key spelled "Location" is returned without
     * the rewrite.
     */
    private static final List<String> rewriteHeaders = Arrays.asList("location", "content-location");

    private final HttpsURLConnection delegate;
    /**
     * originalHost is the text callers see; replacementHost is the text searched for in URLs and
     * location values.
     */
    private final String originalHost;
    private final String replacementHost;

    public HttpsUrlConnectionWrapper(final HttpsURLConnection delegate,
                                     final String originalHost, final String replacementHost) {
        // The superclass gets the delegate's own URL, so its inherited url field keeps the
        // replacement host while getURL below reports the original one.
        super(delegate.getURL());
        this.delegate = delegate;
        this.originalHost = originalHost;
        this.replacementHost = replacementHost;
    }

    @Override
    public final void addRequestProperty(final String field, final String newValue) {
        // Request properties go to the delegate, not to the inherited fields, so the request the
        // delegate sends carries them.
        delegate.addRequestProperty(field, newValue);
    }

    @Override
    public final void connect() throws IOException {
        // Connecting and disconnecting act only on the delegate's connection.
        delegate.connect();
    }

    @Override
    public final void disconnect() {
        delegate.disconnect();
    }

    @Override
    public final boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public final String getCipherSuite() {
        return delegate.getCipherSuite();
    }

    @Override
    public final int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public final Object getContent() throws IOException {
        return delegate.getContent();
    }

    @Override
    public final Object getContent(final Class[] types) throws IOException {
        return delegate.getContent(types);
    }

    @Override
    public final String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    @Override
    public final int getContentLength() {
        return delegate.getContentLength();
    }

    @Override
    public final String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public final boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public final boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public final boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public final InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public final String getHeaderField(final int pos) {
        // The value is read at the position and the key there decides whether the location
        // rewriting applies, as for lookups by name.
        final String value = delegate.getHeaderField(pos);
        // The key at a position can be null, such as for a status line entry; contains(null) is
        // then false and the value passes through unchanged.
        if (value != null && rewriteHeaders.contains(delegate.getHeaderFieldKey(pos))) {
            return value.replace(replacementHost, originalHost);
        }
        return value;
    }

    @Override
    public final String getHeaderField(final String key) {
        final String value = delegate.getHeaderField(key);

        // location headers show the original host instead of the replacement one
        if (value != null && rewriteHeaders.contains(key)) {
            // Same swap as the positional lookup, so both ways of reading a location header agree.
            return value.replace(replacementHost, originalHost);
        } else {
            return value;
        }
    }

    @Override
    public final long getHeaderFieldDate(final String field, final long defaultValue) {
        return delegate.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public final int getHeaderFieldInt(final String field, final int defaultValue) {
        return delegate.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public final String getHeaderFieldKey(final int posn) {
        return delegate.getHeaderFieldKey(posn);
    }

    @Override
    public final Map<String, List<String>> getHeaderFields() {
        // The delegate's map is copied into a LinkedHashMap, keeping its key order, so rewritten
        // lists can be put without touching the delegate's map, which HttpURLConnection may return
        // unmodifiable.
        final Map<String, List<String>> result =
                new LinkedHashMap<String, List<String>>(delegate.getHeaderFields());

        for (final String header : rewriteHeaders) {
            if (result.containsKey(header)) {
                final List<String> list = new ArrayList<String>();
                for (String value : result.get(header)) {
                    list.add(value.replace(replacementHost, originalHost));
                }
                // Only matching headers get a new list; every other header keeps the delegate's
                // list object.
                result.put(header, list);
            }
        }
        return result;
    }

    @Override
    public final HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    @Override
    public final long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        // Body and error streams come from the delegate as they are, with no host rewriting in
        // their content.
        return delegate.getInputStream();
    }

    @Override
    public final boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public final long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public final Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    @Override
    public final Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        return delegate.getOutputStream();
    }

    @Override
    public final Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return delegate.getPeerPrincipal();
    }

    @Override
    public final Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public final int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public final String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public final Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public final String getRequestProperty(final String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public final int getResponseCode() throws IOException {
        return delegate.getResponseCode();
    }

    @Override
    public final String getResponseMessage() throws IOException {
        return delegate.getResponseMessage();
    }

    @Override
    public final SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }

    @Override
    public final Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return delegate.getServerCertificates();
    }

    @Override
    public final URL getURL() {
        try {
            return new URL(delegate.getURL().toString().replace(replacementHost, originalHost));
        } catch (MalformedURLException e) {
            // If the rewritten string cannot be parsed, the delegate's URL is returned with the
            // replacement host still in it.
            return delegate.getURL();
        }
    }

    @Override
    public final boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public final void setAllowUserInteraction(final boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public final void setChunkedStreamingMode(final int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public final void setConnectTimeout(final int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public final void setDefaultUseCaches(final boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public final void setDoInput(final boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public final void setDoOutput(final boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public final void setFixedLengthStreamingMode(final int contentLength) {
        // The int overload goes to the delegate's int overload, which older API levels support.
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * The lint check is suppressed because this long overload belongs to a newer API level than
     * the int overload above.
     */
    @SuppressLint("NewApi")
    @Override
    public final void setFixedLengthStreamingMode(final long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final void setHostnameVerifier(final HostnameVerifier hostnameVerifier) {
        // The verifier and socket factory are set on the delegate, so they take effect in the
        // delegate's TLS handshake.
        delegate.setHostnameVerifier(hostnameVerifier);
    }

    @Override
    public final void setIfModifiedSince(final long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public final void setInstanceFollowRedirects(final boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public final void setReadTimeout(final int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public final void setRequestMethod(final String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public final void setRequestProperty(final String field, final String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public final void setSSLSocketFactory(final SSLSocketFactory sf) {
        delegate.setSSLSocketFactory(sf);
    }

    @Override
    public final void setUseCaches(final boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public final String toString() {
        // Goes through the overridden getURL, so the text shows the original host, prefixed by the
        // delegate's class name.
        return delegate.getClass().getName() + ":" + getURL().toString();
    }

    @Override
    public final boolean usingProxy() {
        return delegate.usingProxy();
    }
}
