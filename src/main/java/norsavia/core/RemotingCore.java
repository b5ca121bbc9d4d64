package norsavia.core;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Owns the root dispatchers and handles shared by all sessions, and keeps one reader thread per
 * transport.
 */
public class RemotingCore implements TransportListener {
	final HandleRegistry registry = new HandleRegistry();
	final DispatcherTree rootDispatchers = new DispatcherTree();
	private final HashMap<Transport, Thread> threads;
	private final HashMap<Transport, ConnectionBroker> sessions;
	private final Object lock;
	private final AtomicInteger idCounter;

	@Override
	public final void onDisconnected(Transport connection) {
		// threads and sessions are plain HashMaps, so every access to them goes through lock.
		synchronized (lock) {
			ConnectionBroker e = sessions.get(connection);
			if (e != null) {
				e.shutdown();
				sessions.remove(connection);
				threads.remove(connection);
			}
		}
	}

	public final RemoteObject createStub(Dispatcher dispatcher) {
		// Ids start at 1 and are never reused. Stub keys are marked incoming.
		int id = idCounter.incrementAndGet();
		MessageKey messageKey = new MessageKey(id, true);
		RemoteObjectImpl remoteObjectImpl = new RemoteObjectImpl(this, messageKey);
		registry.put(remoteObjectImpl, messageKey);
		rootDispatchers.register(messageKey, dispatcher);
		
		return remoteObjectImpl;
	}
	
	public final RemoteFactory startSession(Transport connection) {
		// The session and its reader are built outside the lock. Both maps are filled before the
		// reader thread starts.
		ConnectionBroker session = new ConnectionBroker(connection, rootDispatchers, this, registry);
		MessageReader reader = new MessageReader(connection, session);
		Thread thread = new Thread(reader);
		synchronized (lock) {
			threads.put(connection, thread);
			sessions.put(connection, session);
		}
		thread.start();
		
		return session;
	}
	
	public RemotingCore() {
		threads = new HashMap();
		sessions = new HashMap();
		lock = new Object();
		idCounter = new AtomicInteger();
	}
}
