package norsavia.core;

import com.norsavia.impl.ProxyData;

/**
 * Supplies the ProxyData used when a proxy asks for authentication.
 */
public abstract interface ProxyAuthDataProvider {
	public abstract ProxyData getProxyAuthData();
}
