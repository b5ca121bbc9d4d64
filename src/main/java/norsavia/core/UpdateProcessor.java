/*
 * Callback given a remoting sender, stream and proxy; UpdateResultHandler returns true when the
 * update did not complete or failed.
 */
package norsavia.core;

public interface UpdateProcessor {
    boolean processUpdate(RemotingCore sender, ValueStream stream, RemoteProxy proxy);
}
