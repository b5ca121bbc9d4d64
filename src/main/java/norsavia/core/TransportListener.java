package norsavia.core;

public interface TransportListener {
    void onDisconnected(Transport transport);
}
