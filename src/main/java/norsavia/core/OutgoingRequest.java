package norsavia.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OutgoingRequest extends ByteBufferWriter implements ValueStream {
    private final ConnectionBroker broker;
    private final Transport transport;
    private final MessageKey callSpec;
    private final MessageHeader requestHeader;
    private volatile boolean useLongHeader;
    private volatile int requestId;
    private volatile ByteBuffer responseBuffer;

    OutgoingRequest(ConnectionBroker broker, MessageKey callSpec, Transport transport, int requestId) {
        super(broker);
        this.broker = broker;
        this.transport = transport;
        this.callSpec = callSpec;
        this.requestId = requestId;
        this.requestHeader = new MessageHeader(this.requestId, callSpec.id, callSpec.incoming);
    }

    private ByteBuffer buildRequest() {
        this.header = requestHeader;
        return finishMessage();
    }

    @Override
    public final void flush() {
        this.useLongHeader = true;
    }

    @Override
    public final synchronized void reset() {
        this.requestId = 0;
        this.requestHeader.requestId = 0;
        this.transport.send(buildRequest());
    }

    @Override
    public final boolean isReady() {
        return responseBuffer != null;
    }

    @Override
    public final ValueReader getReader() {
        return getReaderAsync(null);
    }

    @Override
    public final ValueReader getReaderAsync(Runnable asyncCall) {
        synchronized (this) {
            ByteBuffer request = buildRequest();
            responseBuffer = null;
            useLongHeader = false;
            ConnectionBroker broker = this.broker;
            int requestObjectId = getFlags();
            synchronized (broker.channels) {
                broker.channels.put(requestObjectId, this);
            }
            broker.transport.send(request);
            if (asyncCall != null) {
                asyncCall.run();
            }
            // Block until the response has been delivered through writeBuffer
            synchronized (this) {
                while (!isReady()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (responseBuffer == null) {
                return null;
            }
            return new ByteBufferReader(responseBuffer);
        }
    }

    @Override
    public final void writeBuffer(ByteBuffer buffer) {
        boolean fitLong = false;
        int bufferLength = buffer.limit();
        ByteBuffer result = ByteBuffer.allocate(bufferLength + 12);
        result.order(ByteOrder.LITTLE_ENDIAN);
        if (!useLongHeader) {
            fitLong = true;
        }
        Helpers.writeBoolean(result, fitLong);
        result.put(buffer.array(), 0, bufferLength);
        ((Buffer) result).rewind();
        responseBuffer = result;
    }

    @Override
    public final int getFlags() {
        return requestId;
    }
}
