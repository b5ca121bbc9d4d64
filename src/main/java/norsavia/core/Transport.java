package norsavia.core;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public interface Transport extends Closeable {
    ByteBuffer receive(MessageHeader outHeader) throws IOException;

    void send(ByteBuffer compoundMessage);
}
