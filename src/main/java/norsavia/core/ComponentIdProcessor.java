/*
 * Writes 0 and then the stored component id to the stream, reads back an optional result code, and
 * reports success only when that code is 0.
 */
package norsavia.core;

/**
 * Auxiliary class for a remote call with the specified component id.
 */
public final class ComponentIdProcessor implements UpdateProcessor {

    private String componentId;

    public ComponentIdProcessor(String id) {
        componentId = id;
    }

    @Override
	public final boolean processUpdate(final RemotingCore remotingCore, final ValueStream stream, final RemoteProxy updater) {
        stream.write(0);
        stream.write(componentId);
        final ValueReader reader = stream.getReader();
        // A false flag means no code follows, and -1 makes the call count as failed.
        final int resultCode = reader.readBoolean() ? reader.readInt() : -1;
        return resultCode == 0;
    }
}
