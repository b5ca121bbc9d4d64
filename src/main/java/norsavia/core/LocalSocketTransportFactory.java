package norsavia.core;

import android.net.LocalSocketAddress;

import java.io.IOException;

import norsavia.engine.EngineStandIn;

public final class LocalSocketTransportFactory implements TransportFactory {
    @Override
    public final Transport connect(String address, TransportListener listener) throws IOException {
        // the engine of this build is the in-process stand-in (stubs/norsavia/engine), reached once it is started
        if (EngineStandIn.isStarted()) {
            return EngineStandIn.connect(address, listener);
        }
        LocalSocketTransport transport = new LocalSocketTransport(listener);
        transport.socket.connect(new LocalSocketAddress(address, LocalSocketAddress.Namespace.FILESYSTEM));
        return transport;
    }
}
