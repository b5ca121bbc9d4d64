package norsavia.core;

/**
 * A remoting handle: a session (RemoteFactory) ends with shutdown, a remote object with close;
 * either one is released by the one it implements.
 */
public interface ObjectFactory extends Releasable {
    default void shutdown() {
        close();
    }

    default void close() {
        shutdown();
    }

    @Override
    default void release() {
        close();
    }
}
