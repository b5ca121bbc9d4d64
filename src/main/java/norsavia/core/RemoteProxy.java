package norsavia.core;

public final class RemoteProxy implements RemoteObject {
    private final ConnectionBroker broker;
    final MessageKey callSpec;

    public RemoteProxy(ConnectionBroker broker, MessageKey callSpec) {
        this.broker = broker;
        this.callSpec = callSpec;
    }

    public final ValueStream getChannel() {
        ConnectionBroker connection = this.broker;
        MessageKey callSpec = this.callSpec;
        return connection.newRequest(callSpec);
    }

    @Override
    public final void close() {
        ConnectionBroker broker = this.broker;
        OutgoingRequest request = broker.newRequest(new MessageKey(0, false));
        request.write(1);
        request.write((RemoteObject) this);
        request.reset();
    }
}
