package norsavia.core;

/**
 * A remote handle whose close releases its registration.
 */
public interface RemoteObject extends ObjectFactory {
	@Override
	void close();
}
