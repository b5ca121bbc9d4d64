package norsavia.core;

public final class NoopHandle implements RemoteObject {
    @Override
    public final void close() {
    }
}
