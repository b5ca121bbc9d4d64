package com.norsavia.secureconnection;

import android.content.ContentResolver;
import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norsavia.core.ConnectionChecker;
import norsavia.core.NorsaViaBase;
import norsavia.core.SecureHttpClientVerifier;
import norsavia.core.WrappingApacheSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP client that connects to checked addresses only.
 *
 * @deprecated
 */
@PublicAPI
@Deprecated
public final class SecureHttpClient implements HttpClient {

    /**
     * Maps each checked address back to the host name the caller asked for. A later host that
     * resolves to the same address overwrites the entry. HashMap is unsynchronized, so concurrent
     * requests on one client race on this map.
     */
    private final Map<String, String> resolvedHosts = new HashMap<>();
    private final DefaultHttpClient httpClient;
    /**
     * Defaults to false and is read on every resolveUrl call, so a change applies from the next
     * request.
     */
    private boolean strictMode;
    /**
     * Defaults to FirstIpOnly and is read on every request when picking one of the checked
     * addresses.
     */
    private ConnectionMode connectionMode = ConnectionMode.FirstIpOnly;
    private final ConnectionChecker checker;

    /**
     * Builds the wrapped client. HTTPS goes through a socket factory carrying this instance's
     * hostname verifier, plain HTTP uses port 80, redirects are off and a single-connection
     * manager is used. Creating the ConnectionChecker is what can throw the license exception.
     */
    private SecureHttpClient( boolean skipNullCipher )
            throws SdkLicenseViolationException {
        this.checker = new ConnectionChecker( NorsaViaBase.getInstance().getContext() );

        // The verifier receives this instance before the constructor has assigned httpClient.
        final SecureHttpClientVerifier hostnameVerifier = new SecureHttpClientVerifier( this );
        // This client is only a source of default params. The same params object then feeds the
        // connection manager and the final client, so changes made through getParams reach both.
        final DefaultHttpClient defaultHttpClient = new DefaultHttpClient();

        SSLSocketFactory socketFactory = null;

        // Any exception from the alternative factory leaves socketFactory null, and the default
        // factory is used instead.
        if ( skipNullCipher ) {
            try {
                socketFactory = new WrappingApacheSocketFactory();
            } catch ( Exception e ) {
                // falls back to the default factory below
            }
        }

        if ( socketFactory == null ) {
            socketFactory = SSLSocketFactory.getSocketFactory();
        }

        socketFactory.setHostnameVerifier( hostnameVerifier );

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        // The ports 443 and 80 apply whenever the target carries no explicit port, that is, port
        // -1.
        schemeRegistry.register( new Scheme( "https", socketFactory, 443 ) );
        schemeRegistry.register( new Scheme( "http", PlainSocketFactory.getSocketFactory(), 80 ) );

        // SingleClientConnManager keeps one connection, so requests through one client are meant
        // to run one at a time. Consume each response entity before the next execute.
        final SingleClientConnManager clientConnMgr = new SingleClientConnManager( defaultHttpClient.getParams(),
                schemeRegistry );

        // With redirects off, every connection goes to an address that passed resolveUrl. A 3xx
        // response reaches the caller unchanged.
        HttpClientParams.setRedirecting( defaultHttpClient.getParams(), false );

        this.httpClient = new DefaultHttpClient( clientConnMgr, defaultHttpClient.getParams() );
    }

    /**
     * Checks the URL, then picks one reachable address from the checked list according to
     * connectionMode. It returns that address, or throws IOException when none is reachable.
     */
    private String resolveUrl( final URI uri )
            throws IOException {

        new StringBuilder( "check url: " ).append( uri.toString() );
        ConnectionChecker.noOp();

        // The scheme, the full URL and the current strictMode are passed on each call. Nothing is
        // cached here, unlike in SecureURL.
        final List<String> hosts = checker
                .checkHttpsUrl( uri.getScheme(), uri.toString(), strictMode );

        Proxy proxy = null;
        // Only a default proxy stored as an HttpHost is honoured when probing addresses. Any other
        // value, or none, means addresses are probed directly.
        Object proxyParam = httpClient.getParams().getParameter( "http.route.default-proxy" );
        if ( proxyParam instanceof HttpHost ) {
            HttpHost proxyHost = ( HttpHost ) proxyParam;
            proxy = new Proxy( Proxy.Type.HTTP, new InetSocketAddress( proxyHost.getHostName(), proxyHost.getPort() ) );
        }

        // uri.getPort() is -1 when the URI has no explicit port, and it is passed on unchanged.
        final String resolveHost = ConnectionChecker.selectReachableIp( hosts, uri.getPort(),
                connectionMode, proxy );

        if ( resolveHost == null ) {
            throw new IOException( "Failed to connect to URI: " + uri.toString() );
        }

        ConnectionChecker.noOp();

        return resolveHost;
    }

    /**
     * Get hosts which have been resolved.
     *
     * @return Map of resolved addresses to their original host names as {@link Map}
     */
    public static Map<String, String> getResolvedHosts( com.norsavia.secureconnection.SecureHttpClient client ) {
        // Returns the live map rather than a copy, so later requests change what the caller sees.
        return client.resolvedHosts;
    }

    /**
     * Get size of buffer in bytes, to permit compression
     *
     * @param contentResolver resolver of content.
     * @return size of buffer in bytes, {@link Long}.
     */
    public static long getMinGzipSize( ContentResolver contentResolver ) {
        return AndroidHttpClient.getMinGzipSize( contentResolver );
    }

    /**
     * Compress data that would be sent in HTTP request body
     *
     * @param data            data to compress
     * @param contentResolver resolver of content
     * @return compressed data
     * @throws IOException
     */
    public static AbstractHttpEntity getCompressedEntity( byte[] data, ContentResolver contentResolver )
            throws IOException {
        return AndroidHttpClient.getCompressedEntity( data, contentResolver );
    }

    /**
     * Decompress data obtained as response to HTTP request stream
     *
     * @param entity response
     * @return Detransmitted stream - {@link InputStream}
     * @throws IOException
     */
    public static InputStream getUngzippedContent( HttpEntity entity )
            throws IOException {
        return AndroidHttpClient.getUngzippedContent( entity );
    }

    /**
     * Modifies a request to indicate to the server that we would like a
     * gzipped response.
     *
     * @param request request
     */
    public static void modifyRequestToAcceptGzipResponse( HttpRequest request ) {
        AndroidHttpClient.modifyRequestToAcceptGzipResponse( request );
    }

    /**
     * Creates new secure connection client which creates connection only through HTTPS.
     *
     * @return New secure client - {@link SecureHttpClient}
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @see #newInstance(String, boolean)
     * @see #newInstance(String, Context)
     * @see #newInstance(String)
     * @see #newInstance(boolean)
     */
    public static SecureHttpClient newInstance()
            throws SdkLicenseViolationException {
        // Both overloads without skipNullCipher pass false, so only the default SSL factory is
        // used.
        return newInstance( null, false );
    }

    /**
     * Creates new secure connection client which creates connection only through HTTPS.
     *
     * @param userAgent ignored.
     * @return New secure client - {@link SecureHttpClient}
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @see #newInstance(String, boolean)
     * @see #newInstance(String, Context)
     * @see #newInstance()
     * @see #newInstance(boolean)
     */
    public static SecureHttpClient newInstance( String userAgent )
            throws SdkLicenseViolationException {
        return newInstance( userAgent, false );
    }

    /**
     * Creates new secure connection client which creates connection only through HTTPS.
     *
     * @param userAgent      ignored.
     * @param skipNullCipher if true, the alternative SSL socket factory is tried first
     * @return New secure client - {@link SecureHttpClient}
     * @throws SdkLicenseViolationException if no license or license has not enough function
     */
    public static SecureHttpClient newInstance( String userAgent, boolean skipNullCipher )
            throws SdkLicenseViolationException {
        return new SecureHttpClient( skipNullCipher );
    }

    /**
     * Creates new secure connection client which creates connection only through HTTPS.
     *
     * @param skipNullCipher if true, the alternative SSL socket factory is tried first
     * @return New secure client - {@link SecureHttpClient}
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @see #newInstance(String, boolean)
     * @see #newInstance(String, Context)
     * @see #newInstance(String)
     * @see #newInstance()
     */
    public static SecureHttpClient newInstance( boolean skipNullCipher )
            throws SdkLicenseViolationException {
        return newInstance( null, skipNullCipher );
    }

    /**
     * Creates new secure connection client which creates connection only through HTTPS.
     *
     * @param userAgent ignored.
     * @param context   ignored.
     * @return New secure client - {@link SecureHttpClient}
     * @throws SdkLicenseViolationException if no license or license has not enough function
     * @deprecated use {@link #newInstance(String)} instead
     */
    @Deprecated
    public static SecureHttpClient newInstance( String userAgent, Context context )
            throws SdkLicenseViolationException {
        // Both arguments are ignored, and the alternative factory is never tried.
        return new SecureHttpClient( false );
    }

    /**
     * Returns the date for the given HTTP date string. This method will parse the
     * date string using all of the formats described in RFC 2616.
     *
     * @param dateString The date string.
     * @return the number of milliseconds since January 1, 1970, 00:00:00 GMT
     * represented by {@code dateString}.
     * @throws IllegalArgumentException if the given date string cannot be
     *                                  parsed.
     */
    public static long parseDate( String dateString ) {
        return AndroidHttpClient.parseDate( dateString );
    }

    /**
     * Sets the trusted addresses.
     */
    public final void setTrustedIpv4Addresses( Collection<String> trustedIpv4Addresses ) {
        checker.setTrustedHosts( trustedIpv4Addresses );
    }

    /**
     * Sets the url check timeout.
     */
    public final void setUrlCheckTimeout( int urlCheckTimeout ) {
        checker.setTimeout( urlCheckTimeout );
    }

    /**
     * Returns the url check timeout.
     */
    public final int getUrlCheckTimeout() {
        // The getter reads urlCheckService directly while the setter goes through checker.setTimeout.
        return checker.urlCheckService.getTimeout();
    }

    /**
     * Sets the certificate check timeout.
     */
    public final void setCertificateCheckTimeout( int cacheExpiry ) {
        // The certificate check timeout is stored as the checker's cache expiry.
        this.checker.setCacheExpiry( cacheExpiry );
    }

    /**
     * Returns the certificate check timeout.
     */
    public final int getCertificateCheckTimeout() {
        return checker.getCacheExpiry();
    }

    /**
     * Adds a trusted address.
     */
    public final void addTrustedIpv4Address( String trustedIpv4Address ) {
        this.checker.addTrustedHost( trustedIpv4Address );
    }

    /**
     * Reset white list of trusted hosts.
     */
    public final void clearTrustedIpv4Address() {
        this.checker.clearTrustedHosts();
    }

    /**
     * Every execute overload rejects null arguments this way before any URL check or network
     * access.
     */
    private static void checkNotNull( Object var, String name ) {
        if ( var == null ) {
            throw new IllegalStateException( name + " can't be null" );
        }
    }

    private HttpHost resolveHost( final HttpHost host )
            throws IOException {
        final String resolvedHost = resolveUrl( URI.create( host.toURI() ) );

        // Recorded before the request runs, so the entry exists even if the request later fails.
        resolvedHosts.put( resolvedHost, host.getHostName() );

        return new HttpHost( resolvedHost, host.getPort(), host.getSchemeName() );
    }

    @SuppressWarnings( "deprecation" )
    private HttpHost resolveRequestHost( final HttpUriRequest httpRequest )
            throws IOException {

        // Here the address comes from the request's own URI. The request object itself is passed
        // on unchanged.
        final String resolvedHost = resolveUrl( httpRequest.getURI() );

        final URI uri = httpRequest.getURI();
        String hostname = uri.getHost();

        resolvedHosts.put( resolvedHost, hostname );

        // A port of -1 lets the scheme registry supply 443 or 80.
        return new HttpHost( resolvedHost, uri.getPort(), uri.getScheme() );
    }

    public final void close() {
        this.httpClient.getConnectionManager().shutdown();
    }

    /**
     * Each execute overload validates, resolves and then sends. A failed check or an unreachable
     * host throws before any request goes out, and the call runs through the Firebase wrapper on
     * the inner client.
     */
    @Override
    public final HttpResponse execute( final HttpHost target, final HttpRequest request )
            throws IOException,
            ClientProtocolException {
        checkNotNull( target, "HttpHost" );
        checkNotNull( request, "HttpRequest" );

        final HttpHost resolveHost = resolveHost( target );
        return FirebasePerfHttpClient.execute( this.httpClient, resolveHost, request );
    }

    @Override
    public final HttpResponse execute( final HttpHost target, final HttpRequest request, final HttpContext context )
            throws IOException,
            ClientProtocolException {
        checkNotNull( target, "HttpHost" );
        checkNotNull( request, "HttpRequest" );
        checkNotNull( context, "HttpContext" );

        final HttpHost resolveHost = resolveHost( target );
        return FirebasePerfHttpClient.execute( this.httpClient, resolveHost, request, context );
    }

    @Override
    public final HttpResponse execute( final HttpUriRequest request )
            throws IOException,
            ClientProtocolException {
        checkNotNull( request, "HttpUriRequest" );

        final HttpHost resolveHost = resolveRequestHost( request );
        return FirebasePerfHttpClient.execute( this.httpClient, resolveHost, request );
    }

    @Override
    public final HttpResponse execute( final HttpUriRequest request, final HttpContext context )
            throws IOException,
            ClientProtocolException {
        checkNotNull( request, "HttpUriRequest" );
        checkNotNull( context, "HttpContext" );

        final HttpHost resolveHost = resolveRequestHost( request );
        return FirebasePerfHttpClient.execute( this.httpClient, resolveHost, request, context );
    }

    @Override
    public final <T> T execute( final HttpHost target, final HttpRequest request,
            final ResponseHandler<? extends T> responseHandler )
            throws IOException,
            ClientProtocolException {
        checkNotNull( target, "HttpHost" );
        checkNotNull( request, "HttpRequest" );
        checkNotNull( responseHandler, "ResponseHandler" );

        final HttpHost resolveHost = resolveHost( target );

        return FirebasePerfHttpClient.execute( httpClient, resolveHost, request, responseHandler );
    }

    @Override
    public final <T> T execute( final HttpHost target, final HttpRequest request,
            final ResponseHandler<? extends T> responseHandler,
            final HttpContext context )
            throws IOException,
            ClientProtocolException {
        checkNotNull( target, "HttpHost" );
        checkNotNull( request, "HttpRequest" );
        checkNotNull( responseHandler, "ResponseHandler" );
        checkNotNull( context, "HttpContext" );

        final HttpHost resolveHost = resolveHost( target );

        return FirebasePerfHttpClient.execute( httpClient, resolveHost, request, responseHandler, context );
    }

    @Override
    public final <T> T execute( final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler )
            throws IOException,
            ClientProtocolException {
        checkNotNull( request, "HttpUriRequest" );
        checkNotNull( responseHandler, "ResponseHandler" );

        final HttpHost resolveHost = resolveRequestHost( request );

        return FirebasePerfHttpClient.execute( httpClient, resolveHost, request, responseHandler );
    }

    @Override
    public final <T> T execute( final HttpUriRequest request, final ResponseHandler<? extends T> responseHandler,
            final HttpContext context )
            throws IOException,
            ClientProtocolException {
        checkNotNull( request, "HttpUriRequest" );
        checkNotNull( responseHandler, "ResponseHandler" );
        checkNotNull( context, "HttpContext" );

        final HttpHost resolveHost = resolveRequestHost( request );

        return FirebasePerfHttpClient.execute( httpClient, resolveHost, request, responseHandler, context );
    }

    @Override
    public final ClientConnectionManager getConnectionManager() {
        // This is the single-connection manager built in the constructor.
        return this.httpClient.getConnectionManager();
    }

    @Override
    public final HttpParams getParams() {
        return this.httpClient.getParams();
    }

    /**
     * Set strict mode.
     *
     * @param enabled true if enable strict mode.
     */
    public final void setStrictModeEnabled( final boolean enabled ) {
        this.strictMode = enabled;
    }

    /**
     * Set method for determining main host-ip
     *
     * @param mode method for determining main host-ip - {@link ConnectionMode}.
     */
    public final void setConnectionMode( final ConnectionMode mode ) {
        // Read on the next request. Requests already resolved are not affected.
        connectionMode = mode;
    }


    /**
     * Get method for determining main host-ip
     *
     * @return method for determining main host-ip - {@link ConnectionMode}.
     */
    public final ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    /**
     * Does nothing.
     *
     * @deprecated
     */
    @Deprecated
    public final void enableCurlLogging( final String name, final int level ) {
        // nothing to do
    }

    /**
     * Does nothing.
     *
     * @deprecated
     */
    @Deprecated
    public final void disableCurlLogging() {
        // nothing to do
    }
}
