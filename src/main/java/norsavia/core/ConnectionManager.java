package norsavia.core;

/**
 * Runs ConnectionHandler tasks through execute and forgets them through remove.
 */
public interface ConnectionManager
{
	void remove(ConnectionHandler handler);

	void execute(ConnectionHandler handler);

	void shutdown();
}
