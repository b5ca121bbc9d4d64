package norsavia.core;

public class RemoteObjectImpl implements RemoteObject {
	private MessageKey key;
	private RemotingCore owner;

	RemoteObjectImpl(RemotingCore owner, MessageKey key) {
		this.key = key;
		this.owner = owner;
	}

	/**
	 * If close was never called, finalization closes the object.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		try {
			close();
		} finally {
			super.finalize();
		}
	}
	
	@Override
	public final void close() {
		// The key is cleared on the first close, so later calls, including the one from finalize,
		// do nothing.
		if (key != null) {
			DispatcherTree rootDispatchers = owner.rootDispatchers;
			// Removes the root entry outright, regardless of its reference count.
			rootDispatchers.dispatchers.remove(key);
			HandleRegistry registry = owner.registry;
			registry.remove(this);
			key = null;
			owner = null;
		}
	}
}
