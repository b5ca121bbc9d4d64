package norsavia.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps message keys to reference-counted dispatchers. A child tree takes the dispatchers for new
 * keys from its parent.
 */
public class DispatcherTree {
	final ConcurrentHashMap<MessageKey, DispatcherEntry> dispatchers;
	private DispatcherTree parent;

	/**
	 * Returns null when the key is absent from this tree. The parent is not consulted.
	 */
	final Dispatcher findDispatcher(MessageKey key) {
		DispatcherEntry dispatcherEntry = dispatchers.get(key);
		return dispatcherEntry != null ? dispatcherEntry.dispatcher : null;
	}
	
	/**
	 * Registering an existing key only increments its count and ignores the passed dispatcher. In
	 * a child tree, the parent's dispatcher replaces the passed one, and a key unknown to the
	 * parent throws.
	 */
	public final void register(MessageKey key, Dispatcher dispatcher) {
		DispatcherEntry entry = dispatchers.get(key);
		if (entry != null) {
			entry.refCount = entry.refCount + 1;
		} else {
			// a child tree shares the dispatcher already registered in its parent
			if (parent != null) {
				Dispatcher d = parent.findDispatcher(key);
				if (d == null)
					throw new IllegalStateException("Error parent doesn't contain dispatcher");
				dispatcher = d;
			}
			entry = new DispatcherEntry(dispatcher);
			dispatchers.put(key, entry);
		}
	}
	
	DispatcherTree() {
		dispatchers = new ConcurrentHashMap();
	}

	DispatcherTree(DispatcherTree parent) {
		dispatchers = new ConcurrentHashMap();
		this.parent = parent;
	}
}
