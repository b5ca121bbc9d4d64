package norsavia.core;

/**
 * Handles one incoming call by reading its arguments and writing its reply.
 */
public interface Dispatcher {
	void dispatch(ValueReader valueReader, ValueWriter valueWriter);
}
