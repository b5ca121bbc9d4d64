package norsavia.core;

import android.net.LocalSocketAddress;

import java.io.IOException;

public final class LocalSocketTransportFactory implements TransportFactory {
    @Override
    public final Transport connect(String address, TransportListener listener) throws IOException {
        LocalSocketTransport transport = new LocalSocketTransport(listener);
        transport.socket.connect(new LocalSocketAddress(address, LocalSocketAddress.Namespace.FILESYSTEM));
        return transport;
    }
}
