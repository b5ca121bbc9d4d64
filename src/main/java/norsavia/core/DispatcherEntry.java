package norsavia.core;

/**
 * Pairs a dispatcher with its registration count. A new entry starts at one, and a release that
 * brings the count to zero removes it.
 */
final class DispatcherEntry {
	final Dispatcher dispatcher;
	int refCount;
	
	DispatcherEntry(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
		refCount = 1;
	}
}
