package norsavia.core;

/**
 * Looks up the message key of a remote object and releases the object.
 */
public interface HandleResolver {
	public MessageKey findKey(RemoteObject remoteObject);

	public void release(RemoteObject remoteObject);
}
