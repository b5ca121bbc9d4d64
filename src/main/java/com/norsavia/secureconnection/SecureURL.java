package com.norsavia.secureconnection;

import android.content.Context;
import android.os.SystemClock;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import norsavia.core.ConnectionChecker;
import norsavia.core.DelegatingSslSocketFactory;
import norsavia.core.ExpectedHostVerifier;
import norsavia.core.NorsaViaBase;

/**
 * Class for working with secure URL-connections (you'd use {@link HttpsURLConnection} to work with connections).
 */
@PublicAPI
public final class SecureURL implements Serializable {

    /**
     * Fixed so that serialized instances stay readable. Changing it breaks deserialization of
     * stored objects.
     */
    private static final long serialVersionUID = -2698796212850638324L;
    private final URL mUrl;
    /**
     * Transient, so it is rebuilt lazily by getChecker. Trusted hosts, timeouts and telemetry set
     * on the old checker are lost after deserialization.
     */
    private transient ConnectionChecker checker;

    /**
     * Mode of choosing IP for URL.
     *
     * @see ConnectionMode
     */
    private ConnectionMode mConnectionMode = ConnectionMode.FirstIpOnly;
    /**
     * mChecked and mTrustedIpList are serialized. A deserialized instance that was already checked
     * reuses the old address list and does not check again.
     */
    private boolean mChecked;
    private List<String> mTrustedIpList;
    private boolean mUseSSLProtocols = true;
    /**
     * A weak reference to the last connection that got the alternative factory. It lets
     * setUseSSLProtocols restore the default without keeping the connection alive.
     */
    private transient WeakReference<HttpsURLConnection> cachedConnection;
    /**
     * Zero until the first connect and after deserialization.
     */
    private transient long openConnectionTime;
    private boolean mStrictMode;

    /**
     * Creates {@link SecureURL} with given context object with given full url.
     *
     * @param context context, not used.
     * @param spec    the String to parse as a URL.
     * @throws MalformedURLException        if the URL cannot be parsed.
     * @throws IllegalArgumentException     if the protocol is not "https".
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @see URL#URL(String)
     */
    public SecureURL( Context context, String spec )
            throws MalformedURLException, SdkLicenseViolationException {
        // The casts pick the (Context, URL, String, URLStreamHandler) overload. A null base URL
        // means spec must be an absolute URL.
        this( context, ( URL ) null, spec, ( URLStreamHandler ) null );
    }

    /**
     * Creates {@link SecureURL} with given context object with given URL host and port.
     *
     * @param context  context, not used.
     * @param protocol the name of the protocol to use.
     * @param host     the name of the host.
     * @param port     the port number on the host.
     * @param file     the file on the host.
     * @throws MalformedURLException        if the URL cannot be parsed.
     * @throws IllegalArgumentException     if the protocol is not "https".
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @see URL#URL(String, String, int, String)
     */
    public SecureURL( Context context, String protocol, String host, int port, String file )
            throws MalformedURLException, SdkLicenseViolationException {
        this( context, protocol, host, port, file, null );
    }

    /**
     * Creates {@link SecureURL} with given context object with given URL host and port.
     *
     * @param context  context, not used.
     * @param protocol the name of the protocol to use.
     * @param host     the name of the host.
     * @param port     the port number on the host.
     * @param file     the file on the host.
     * @param handler  the stream handler for the URL.
     * @throws MalformedURLException        if the URL cannot be parsed.
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @see URL#URL(String, String, int, String, URLStreamHandler)
     */
    public SecureURL( Context context, String protocol, String host, int port, String file, URLStreamHandler handler )
            throws MalformedURLException, SdkLicenseViolationException {
        this( new URL( protocol, host, port, file, handler ) );
    }

    /**
     * Creates {@link SecureURL} with given context object with given URL host.
     *
     * @param context  context, not used.
     * @param protocol the name of the protocol to use.
     * @param host     the name of the host.
     * @param file     the file on the host
     * @throws MalformedURLException        if the URL cannot be parsed.
     * @throws IllegalArgumentException     if the protocol is not "https".
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @see URL#URL(String, String, int, String)
     */
    public SecureURL( Context context, String protocol, String host, String file )
            throws MalformedURLException, SdkLicenseViolationException {
        // Port -1 means the protocol's default port.
        this( context, protocol, host, -1, file, null );
    }

    /**
     * Creates {@link SecureURL} with given context object, parsing the specification relative to a base URL.
     *
     * @param context context, not used.
     * @param baseUrl the context in which to parse the specification - {@link URL#URL(URL, String)}
     * @param spec    the String to parse as a URL.
     * @throws MalformedURLException        if the URL cannot be parsed.
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @throws IllegalArgumentException     if the protocol is not in [https]
     * @see URL#URL(URL, String)
     */
    public SecureURL( Context context, URL baseUrl, String spec )
            throws MalformedURLException, SdkLicenseViolationException {
        this( context, baseUrl, spec, ( URLStreamHandler ) null );
    }

    /**
     * Creates {@link SecureURL} with given context object, parsing the specification relative to a base URL.
     *
     * @param context context, not used.
     * @param baseUrl the context in which to parse the specification - {@link URL#URL(URL, String, URLStreamHandler)}
     * @param spec    the String to parse as a URL.
     * @param handler the stream handler for the URL.
     * @throws MalformedURLException        if the URL cannot be parsed.
     * @throws IllegalArgumentException     if the protocol is not in [https]
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @see URL#URL(URL, String, URLStreamHandler)
     */
    public SecureURL( Context context, URL baseUrl, String spec, URLStreamHandler handler )
            throws MalformedURLException, SdkLicenseViolationException {
        this( new URL( baseUrl, spec, handler ) );
    }

    /**
     * Every public constructor ends here. Only protocols that ConnectionChecker.isHttps accepts
     * pass, and the Context arguments are never used.
     */
    private SecureURL( URL url )
            throws SdkLicenseViolationException {

        String protocol = url.getProtocol();
        if ( !ConnectionChecker.isHttps( protocol ) )
            throw new IllegalArgumentException(
                    String.format( "Unsupported protocol: '%s', use 'https' only!",
                            protocol ) );
        mUrl = url;
        checker = new ConnectionChecker( NorsaViaBase.getInstance().getContext() );
    }

    /**
     * The license exception is wrapped unchecked because the public setters and getters do not
     * declare it.
     */
    private ConnectionChecker getChecker() {
        // the checker is transient and has to be recreated after deserialization
        if ( checker == null ) {
            try {
                checker = new ConnectionChecker( NorsaViaBase.getInstance().getContext() );
            } catch ( SdkLicenseViolationException e ) {
                throw new IllegalStateException( e );
            }
        }

        return checker;
    }

    /**
     * Checks the URL once, selects a reachable address and opens a connection to it.
     */
    private HttpsURLConnection connect( Proxy proxy )
            throws IOException {

        final ConnectionChecker checker = getChecker();
        if ( !mChecked ) {
            new StringBuilder( "check url: " ).append( mUrl.toString() );
            ConnectionChecker.noOp();
            mTrustedIpList = checker
                    .checkHttpsUrl( mUrl.getProtocol(), mUrl.toString(),
                            mStrictMode );
            mChecked = true;
        }

        // mUrl.getPort() is -1 when the URL has no explicit port.
        final String resolveHost = ConnectionChecker.selectReachableIp( mTrustedIpList, mUrl.getPort(),
                mConnectionMode, proxy );

        if ( resolveHost == null ) {
            throw new IOException( "Failed to connect to URL: " + mUrl.toString() );
        }

        // IPv6 literals have to be bracketed inside a URL
        final String connectionHost = resolveHost.contains( ":" ) ? "[" + resolveHost + "]" : resolveHost;

        // only the host part is replaced, not later occurrences in path or query
        final URL connectUrl = new URL( mUrl.toString().replaceFirst( Pattern.quote( mUrl.getHost() ),
                Matcher.quoteReplacement( connectionHost ) ) );

        // Timing starts after checking and address selection, so openConnectionTime covers only
        // opening, configuring and wrapping the connection.
        long time = SystemClock.uptimeMillis();
        // The cast relies on the https-only rule enforced in the constructor, since connectUrl
        // keeps the original protocol.
        HttpsURLConnection connection = ( HttpsURLConnection ) ( URLConnection ) FirebasePerfUrlConnection.instrument(
                proxy != null ? connectUrl.openConnection( proxy ) : connectUrl.openConnection() );

        // cachedConnection changes only when the alternative factory was actually set. On failure
        // the connection keeps the platform factory.
        if ( !mUseSSLProtocols ) {
            try {
                connection
                        .setSSLSocketFactory( new DelegatingSslSocketFactory() );
                cachedConnection = new WeakReference<>( connection );
            } catch ( Exception ignored ) {
                // do nothing since we do not set it
            }
        }

        // The wrapper gets both the original host and the connection host. cachedConnection still
        // holds the inner, unwrapped connection.
        connection = new HttpsUrlConnectionWrapper( connection, mUrl.getHost(), connectionHost );
        // The verifier is set on the wrapper, after wrapping, and receives both the connection
        // host and the original host.
        connection.setHostnameVerifier( new ExpectedHostVerifier( connectionHost, mUrl.getHost() ) );

        openConnectionTime = SystemClock.uptimeMillis() - time;
        return connection;
    }

    /**
     * Set list of addresses that trusted for this url.
     *
     * @param addresses valid ip list - {@code List<String>}
     */
    public final void setTrustedIpv4Addresses( Collection<String> addresses ) {
        // Trusted-host changes made after the first connect do not affect the address list already
        // cached in mTrustedIpList.
        getChecker().setTrustedHosts( addresses );
    }

    /**
     * Set timeout of url checking operation.
     *
     * @param timeout timeout - {@link Integer}.
     */
    public final void setUrlCheckTimeout( int timeout ) {
        getChecker().setTimeout( timeout );
    }

    /**
     * Get timeout of url checking operation.
     *
     * @return timeout - {@link Integer}.
     */
    public final int getUrlCheckTimeout() {
        return getChecker().urlCheckService.getTimeout();
    }

    /**
     * Set certificate check timeout.
     *
     * @param cacheExpiry certificate check timeout - {@link Integer}
     */
    public final void setCertificateCheckTimeout( int cacheExpiry ) {
        getChecker().setCacheExpiry( cacheExpiry );
    }

    /**
     * Get certificate check timeout.
     *
     * @return certificate check timeout - {@link Integer}
     */
    public final int getCertificateCheckTimeout() {
        return getChecker().getCacheExpiry();
    }

    /**
     * Add address that trusted for this url.
     *
     * @param address valid ip
     */
    public final void addTrustedIpv4Address( String address ) {
        getChecker().addTrustedHost( address );
    }

    /**
     * Reset white list of trusted hosts.
     */
    public final void clearTrustedIpv4Address() {
        getChecker().clearTrustedHosts();
    }

    /**
     * Compares the wrapped URLs.
     *
     * @param obj an object - {@link Object}
     * @return {@code true} if {@code obj} is a {@link SecureURL} with an equal URL; {@code false} otherwise.
     * @see URL#equals(Object)
     */
    @SuppressFBWarnings( "DMI_BLOCKING_METHODS_ON_URL" )
    @Override
    public final boolean equals( Object obj ) {

        // Only the wrapped URL is compared. Connection mode, strict mode and trusted hosts are
        // ignored, and URL.equals may resolve host names, so this can block.
        if ( !( obj instanceof SecureURL ) )
            return false;
        SecureURL other = ( SecureURL ) obj;
        return mUrl.equals( other.mUrl );
    }

    /**
     * Returns the authority of this {@link URL}.
     *
     * @return the URL's authority.
     * @see URL#getAuthority()
     */
    public final String getAuthority() {
        return mUrl.getAuthority();
    }

    /**
     * Returns, through a URLConnection, the content this {@link URL} points to.
     *
     * @return the content.
     * @throws IOException if an IO problem occurs connecting or binding.
     * @see URL#getContent()
     */
    public final Object getContent()
            throws IOException {
        // Each call opens a new connection through connect.
        return openConnection().getContent();
    }

    /**
     * Returns, through a URLConnection, the content this {@link URL} points to.
     *
     * @param types content needed - {@code Class[]}
     * @return the content.
     * @throws IOException if an IO problem occurs connecting or binding.
     * @see URL#getContent(Class[])
     */
    @SuppressWarnings( "rawtypes" )
    public final Object getContent( Class[] types )
            throws IOException {
        return openConnection().getContent( types );
    }

    /**
     * Returns the default port used by this URL's protocol.
     *
     * @return the default port or -1 if there's no default port.
     * @see URL#getDefaultPort()
     */
    public final int getDefaultPort() {
        return mUrl.getDefaultPort();
    }

    /**
     * Returns the file component of this {@link URL}.
     *
     * @return the file component or an empty string if there is no file component.
     * @see URL#getFile()
     */
    public final String getFile() {
        return mUrl.getFile();
    }

    /**
     * Returns the host name of this URL.
     *
     * @return the host name.
     * @see URL#getHost()
     */
    public final String getHost() {
        return mUrl.getHost();
    }

    /**
     * Returns the path component of this URL.
     *
     * @return the path component.
     * @see URL#getPath()
     */
    public final String getPath() {
        return mUrl.getPath();
    }

    /**
     * Returns the port number of this URL.
     *
     * @return the port number or -1 if the port number is not set.
     * @see URL#getPort()
     */
    public final int getPort() {
        return mUrl.getPort();
    }

    /**
     * Returns the the scheme protocol.
     *
     * @return the name of the protocol.
     * @see URL#getProtocol()
     */
    public final String getProtocol() {
        return mUrl.getProtocol();
    }

    /**
     * Returns the query component for this URL.
     *
     * @return the query component or {@code null} if there is no query
     * component.
     * @see URL#getQuery()
     */
    public final String getQuery() {
        return mUrl.getQuery();
    }

    /**
     * Returns the reference component for this URL.
     *
     * @return the reference component or {@code null} if there is no reference
     * component.
     * @see URL#getRef()
     */
    public final String getRef() {
        return mUrl.getRef();
    }

    /**
     * Return telemetry value for the given kind.
     *
     * @return telemetry value - {@link java.lang.Long}
     */
    public final long getTelemetry( SecureConnectionTelemetry telemetry ) {
        // OpenConnectionTime is kept here. Every other kind indexes the checker's array by
        // ordinal, so the enum order must match that array.
        switch ( telemetry ) {
            case OpenConnectionTime:
                return openConnectionTime;
            default:
                return getChecker().telemetry[ telemetry.ordinal() ];
        }
    }

    /**
     * Returns the user information for this {@link URL}.
     *
     * @return the user information.
     * @see URL#getUserInfo()
     */
    public final String getUserInfo() {
        return mUrl.getUserInfo();
    }

    /**
     * Returns an integer hash code for the receiver.
     *
     * @return the receiver's hash code.
     * @see URL#hashCode()
     */
    @SuppressFBWarnings( "DMI_BLOCKING_METHODS_ON_URL" )
    @Override
    public final int hashCode() {
        // URL.hashCode may resolve the host name and block.
        return mUrl.hashCode();
    }

    /**
     * Returns whether strict mode is enabled for this url.
     *
     * @return states whether strict mode is enabled - {@link Boolean}
     */
    public final boolean isStrictModeEnabled() {
        return mStrictMode;
    }

    /**
     * Sets strict mode for url
     *
     * @param strictMode whether to use strict mode - {@link Boolean}
     */
    public final void setStrictModeEnabled( final boolean strictMode ) {
        mStrictMode = strictMode;
    }

    /**
     * Returns whether the default SSL socket factory is used.
     */
    public final boolean isUseSSLProtocols() {
        return mUseSSLProtocols;
    }

    /**
     * Sets whether the default SSL socket factory is used; switching back restores it on the last connection.
     */
    public final void setUseSSLProtocols( final boolean useSSLProtocols ) {
        // Only a switch from false to true restores the default factory, and only on the last
        // connection if it is still reachable. A switch to false affects later connections only.
        if ( !mUseSSLProtocols && useSSLProtocols ) {
            if ( cachedConnection != null ) {
                HttpsURLConnection connection = cachedConnection.get();
                if ( connection != null ) {
                    connection
                            .setSSLSocketFactory( HttpsURLConnection
                                    .getDefaultSSLSocketFactory() );
                }
            }
        }
        mUseSSLProtocols = useSSLProtocols;
    }

    /**
     * Returns the external form of this {@link URL}.
     *
     * @return the {@code String} representation of this URL.
     * @see URL#toExternalForm()
     */
    public final String toExternalForm() {
        return mUrl.toExternalForm();
    }

    /**
     * Open {@link HttpsURLConnection} with this {@link SecureURL} url.
     *
     * @return {@link HttpsURLConnection} to this {@code SecureURL} - {@link HttpsURLConnection}
     * @throws IOException if connection cant be opened for some reason.
     * @see URL#openConnection()
     */
    public final HttpsURLConnection openConnection()
            throws IOException {

        // Each call creates a new connection, and the first call also performs the URL check.
        return connect( null );
    }

    /**
     * Open a connection to the URL using the specified proxy.
     *
     * @see URL#openConnection(Proxy)
     */
    public final HttpsURLConnection openConnection( Proxy proxy )
            throws IOException {

        return connect( proxy );
    }

    /**
     * Opens a connection to this {@link URL} and returns an input stream for
     * reading from that connection.
     *
     * @return a stream for reading from this URL.
     * @throws IOException if an IO exception occurs.
     * @see URL#openStream()
     */
    public final InputStream openStream()
            throws IOException {
        return openConnection().getInputStream();
    }

    /**
     * Compares two URLs, excluding the fragment component.
     *
     * @param otherURL a URL object - {@link URL}
     * @return {@code true} if this URL and the one represented by {@code otherURL}
     * represent the same link; {@code false} otherwise.
     * @see URL#sameFile(URL)
     */
    public final boolean sameFile( URL otherURL ) {
        return mUrl.sameFile( otherURL );
    }

    /**
     * Set method for determining main host-ip
     *
     * @param mode method for determining main host-ip - {@link ConnectionMode}.
     */
    public final void setConnectionMode( final ConnectionMode mode ) {
        mConnectionMode = mode;
    }


    /**
     * Get method for determining main host-ip
     *
     * @return method for determining main host-ip - {@link ConnectionMode}.
     */
    public final ConnectionMode getConnectionMode() {
        return mConnectionMode;
    }

    /**
     * Returns the {@code String} of this {@link URL}.
     *
     * @return the {@code String} representation of this URL.
     * @see URL#toString()
     */
    @Override
    public final String toString() {
        return mUrl.toString();
    }

    /**
     * Returns a new URI which represents this URL.
     *
     * @return a URI instance equivalent to this URL.
     * @throws URISyntaxException if this URL is not formatted strictly according to RFC2396 and
     *                            cannot be converted to a URI.
     * @see URL#toURI()
     */
    public final URI toURI()
            throws URISyntaxException {
        return mUrl.toURI();
    }
}
