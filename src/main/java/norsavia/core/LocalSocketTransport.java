package norsavia.core;

import android.net.LocalSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class LocalSocketTransport implements Transport {
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    final LocalSocket socket;
    private final WeakReference<TransportListener> listenerRef;
    private final byte[] headerBuffer;
    private final byte[] payloadBuffer;
    private final InputStream input;
    private final OutputStream output;

    LocalSocketTransport(TransportListener listener) throws IOException {
        this.listenerRef = new WeakReference<>(listener);
        this.socket = new LocalSocket();
        this.headerBuffer = new byte[24];
        this.payloadBuffer = new byte[DEFAULT_BUFFER_SIZE];
        this.input = socket.getInputStream();
        this.output = socket.getOutputStream();
    }

    @Override
    public void close() throws IOException {
        socket.shutdownInput();
        socket.shutdownOutput();
        socket.close();
    }

    @Override
    public final ByteBuffer receive(MessageHeader header) throws IOException {
        byte[] buffer = null;
        try {
            InputStream inputStream = input;
            byte[] headerBuffer = this.headerBuffer;
            int n = inputStream.read(headerBuffer);
            if (n != headerBuffer.length) {
                throw new IOException(n == -1 ? "Connection closed" : "Invalid header size");
            }
            ByteBuffer wrappedHeader = ByteBuffer.wrap(headerBuffer);
            wrappedHeader.order(ByteOrder.LITTLE_ENDIAN);
            header.version = wrappedHeader.getInt();
            header.objectId = wrappedHeader.getInt();
            header.methodIndex = wrappedHeader.getInt();
            header.flag = wrappedHeader.getInt() != 0;
            header.requestId = wrappedHeader.getInt();
            header.bodyLength = wrappedHeader.getInt();
            int bodyLength = header.bodyLength;
            if (bodyLength < 0) {
                throw new IOException("Invalid body size");
            }
            buffer = payloadBuffer;
            n = 0;
            while (n < bodyLength) {
                if (n == buffer.length) {
                    buffer = Arrays.copyOf(buffer, (int) Math.min((long) buffer.length * 2, bodyLength));
                }
                int r = inputStream.read(buffer, n, Math.min(buffer.length, bodyLength) - n);
                if (r == -1) {
                    break;
                }
                n += r;
            }
            if (buffer.length < bodyLength) {
                throw new IOException("Connection closed");
            }
        } catch (IOException e) {
            TransportListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDisconnected(this);
            }
            throw e;
        }
        ByteBuffer wrappedReply = ByteBuffer.wrap(buffer, 0, header.bodyLength);
        wrappedReply.order(ByteOrder.LITTLE_ENDIAN);
        return wrappedReply;
    }

    @Override
    public final synchronized void send(ByteBuffer compoundMessage) {
        try {
            OutputStream outputStream = output;
            outputStream.write(compoundMessage.array(), 0, compoundMessage.position());
            outputStream.flush();
        } catch (IOException e) {
            TransportListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDisconnected(this);
            }
        }
    }
}
