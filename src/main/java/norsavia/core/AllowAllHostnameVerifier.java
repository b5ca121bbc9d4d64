package norsavia.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Looks up the platform default verifier on every call, so later changes to that default take
 * effect.
 */
public final class AllowAllHostnameVerifier implements HostnameVerifier
{
	@Override
	public boolean verify(String hostname, SSLSession session)
	{
		// Defer to the platform's hostname check.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
