package norsavia.core;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks the leaf certificate's dates, then defers to the platform's default trust store for the
 * chain.
 */
public final class LenientTrustManager implements X509TrustManager
{
	private final X509TrustManager platformTrustManager = findPlatformTrustManager();

	private static X509TrustManager findPlatformTrustManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust anchors.
			factory.init((KeyStore) null);

			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					return (X509TrustManager) manager;
				}
			}
		}
		catch (GeneralSecurityException ignored)
		{
		}

		// With no X509 manager or a failed lookup this is null, and every check then throws
		// CertificateException.
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException
	{
		// The first certificate must be valid and the chain trusted by the platform.

		X509Certificate certificate = certificates[0];
		// Throws CertificateException subclasses when the current time is outside the
		// certificate's validity dates.
		certificate.checkValidity();

		if (platformTrustManager == null)
		{
			throw new CertificateException("No platform trust manager");
		}
		platformTrustManager.checkClientTrusted(certificates, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException
	{
		// The first certificate must be valid and the chain trusted by the platform.

		X509Certificate certificate = certificates[0];
		// Server chains follow the same order as client chains: dates first, then platform trust.
		certificate.checkValidity();

		if (platformTrustManager == null)
		{
			throw new CertificateException("No platform trust manager");
		}
		platformTrustManager.checkServerTrusted(certificates, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return null;
	}
}
