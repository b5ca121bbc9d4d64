package norsavia.core;

/**
 * Receives the host and port of a proxy that asks for authentication.
 */
public abstract interface ProxyCredentialsListener {
	public abstract void notifyProxyAuth(String host, int port);
}
