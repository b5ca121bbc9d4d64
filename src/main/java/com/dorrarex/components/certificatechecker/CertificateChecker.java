package com.dorrarex.components.certificatechecker;

import com.norsavia.certificatechecker.CertificateCheckExtendedVerdict;
import android.os.SystemClock;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import norsavia.core.AllowAllHostnameVerifier;
import norsavia.core.LenientTrustManager;
import norsavia.core.UrlUtils;

/**
 * Certificate checker class
 */
public class CertificateChecker {
	private static final String TAG = "CertificateChecker";
	/**
	 * Two minutes, i.e. 120000 ms, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT_MS = (int) TimeUnit.MINUTES.toMillis(2);

	private final long handle;
	private byte[][] encodedCertificates;
	private String remoteAddress;
	/**
	 * Read each time a connection is opened, so a change affects only later checks.
	 */
	public int timeout = TIMEOUT_MS;

	// Stand-in for the engine's checker setup: nothing to set up without the engine.
	private static void init() {
	}

	private CertificateChecker(long handle) {
		super();
		this.handle = handle;
	}

	public CertificateChecker(long handle, byte unused) {
		this(handle);
	}

	static {
		// Runs the native setup once, when the class loads, before any native check can be called.
		init();
	}

	/**
	 * Checks certificate
	 */
	// Stand-in for the engine's certificate reputation check: with no cloud data the chain that
	// passed the Java checks gets no verdict (Unknown).
	private CheckResult checkCertificate(String host, String remoteAddress, int port, byte[][] encodedCertificates, long handle)
			throws IOException {
		return new CheckResult(Verdict.Unknown.ordinal(), CertificateCheckExtendedVerdict.Unspecified.ordinal(), 0);
	}

	private void storeEncodedCertificates(Certificate[] certificates) throws CertificateException {
		// Replaces any earlier chain. The i-th encoding matches the i-th certificate, in the order
		// the server sent them.
		encodedCertificates = new byte[certificates.length][];
		for (int i = 0; i < certificates.length; ++i) {
			if (!(certificates[i] instanceof X509Certificate))
				throw new CertificateException("Certificate is not X509 type!");
			X509Certificate x509Certificate = (X509Certificate) certificates[i];
			encodedCertificates[i] = x509Certificate.getEncoded();
		}
	}

	// Accepts any certificate and host name so that the server chain can be read and checked
	private Certificate[] fetchServerCertificates(URL requestUrl) throws IOException {
		HttpsURLConnection connection = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(requestUrl.openConnection());
		TrustManager[] multiTrustManager = new TrustManager[] { new LenientTrustManager() };
		HostnameVerifier multiHostVerifier = new AllowAllHostnameVerifier();

		SSLSocketFactory sslFactory = null;
		try {
			SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, multiTrustManager, new SecureRandom());
			sslFactory = sslContext.getSocketFactory();
		} catch (Exception e) {
			// SSLContext failures become unchecked, not the declared IOException.
			throw new RuntimeException("Failed to init SSLContext for " + TAG, e);
		}

		connection.setSSLSocketFactory(sslFactory);
		connection.setHostnameVerifier(multiHostVerifier);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		try {
			connection.connect();
			return readServerCertificates(connection);
		} finally {
			// The certificates are read before disconnecting, so the returned array is unaffected.
			connection.disconnect();
		}
	}

	// Each certificate must be signed by the next one in the chain
	private static boolean verifyChain(Certificate[] certs) throws CertificateException {
		// Does not stop at the first mismatch, so every entry is still type-checked. Empty or
		// single-certificate chains pass. For [leaf, intermediate, root], the leaf is checked
		// against the intermediate key and the intermediate against the root key; the root itself
		// is not checked.
		boolean isPositive = true;
		for (int i = 0; i < certs.length; ++i) {
			if (!(certs[i] instanceof X509Certificate))
				throw new CertificateException("Certificate is not X509 type!");
			if (i > 0) {
				X509Certificate current = (X509Certificate)certs[i];
				X509Certificate prev = (X509Certificate)certs[i-1];
				try {
					prev.verify(current.getPublicKey());
				} catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
					isPositive = false;
				}
			}
		}
		return isPositive;
	}

	private static Certificate[] readServerCertificates(HttpsURLConnection connection) throws IOException {
		Certificate[] serverCertificates;
		try {
			serverCertificates = connection.getServerCertificates(); //already established connection
		} catch (Exception e) {
			//opening the input stream establishes the connection and its certificates
			connection.getInputStream();
			serverCertificates = connection.getServerCertificates();
		}
		return serverCertificates;
	}

	/**
	 * Checks the server certificates of the given URL.
	 *
	 * @param url URL to check
	 * @return result of the check
	 * @throws IOException Server certificates cannot be read (wrong URL) or connection problems occurred
	 * @throws CertificateException A server certificate is not of X509 type or cannot be encoded
	 * @throws IllegalArgumentException Failed to parse the given \p url
	 */
	public final CheckResult check(final String url) throws IOException, CertificateException {
		final URL requestURL;
		try {
			requestURL = UrlUtils.parseUrl(url);
		} catch (MalformedURLException me) {
			throw new IllegalArgumentException(me.getMessage());
		}

		return checkUrl(requestURL);
	}

	/**
	 * Checks the server certificates of the given Java URL object.
	 *
	 * @param requestURL URL to check
	 * @return result of the check
	 * @throws IOException Server certificates cannot be read (wrong URL) or connection problems occurred
	 * @throws CertificateException A server certificate is not of X509 type or cannot be encoded
	 * @throws IllegalArgumentException The protocol differs from "https"
	 */
	public final CheckResult checkUrl(final URL requestURL) throws IOException, CertificateException {
		if (!requestURL.getProtocol().equals("https"))
			throw new IllegalArgumentException("Invalid URL: only HTTPS protocol is supported");

		// The elapsed time covers fetching, DNS lookup, encoding and the chain check, but not the
		// native check.
		final long start = SystemClock.uptimeMillis();
		final Certificate[] serverCertificates = fetchServerCertificates(requestURL);

		CheckResult result = new CheckResult(Verdict.Unknown.ordinal(), CertificateCheckExtendedVerdict.Unspecified.ordinal(), 0);
		final InetAddress inetAddress = InetAddress.getByName(requestURL.getHost());
		// Kept in a field and passed to the native check alongside the host name.
		remoteAddress = inetAddress.getHostAddress();
		storeEncodedCertificates(serverCertificates);
		// A broken chain gives Untrusted/InvalidChain and skips the native check.
		if (!verifyChain(serverCertificates))
			result = new CheckResult(Verdict.Untrusted.ordinal(), CertificateCheckExtendedVerdict.InvalidChain.ordinal(), 0);

		final long elapsed = SystemClock.uptimeMillis() - start;

		//run the native certificate check
		if (result.getVerdict() != Verdict.Untrusted) {
			// -1 means the URL names no port; for https the default port is 443.
			final int port = (requestURL.getPort() == -1) ? requestURL.getDefaultPort() : requestURL.getPort();
			result = checkCertificate(requestURL.getHost(), remoteAddress, port, encodedCertificates, handle);
		}
		// The timing goes into the position (chain generation time) of whichever result is returned.
		result.getTelemetry().position = elapsed;
		return result;
	}
}
