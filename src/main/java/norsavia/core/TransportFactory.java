package norsavia.core;

import java.io.IOException;

public interface TransportFactory {
    Transport connect(String address, TransportListener listener) throws IOException;
}
