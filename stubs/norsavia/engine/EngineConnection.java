/*
 * Stand-in for the native engine (not rebuilt): the engine end of one local-socket connection, kept in the process.
 * Calls from the SDK run on the engine's threads and are answered like the engine's socket server answers them;
 * the engine calls back into the SDK's stubs (scan events) and waits for their replies.
 */
package norsavia.engine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import norsavia.core.MessageHeader;
import norsavia.core.Transport;
import norsavia.core.TransportListener;

public final class EngineConnection implements Transport {
    private static final ByteBuffer CLOSED = ByteBuffer.allocate(0);

    private final BlockingQueue<ByteBuffer> toSdk = new LinkedBlockingQueue<>();
    private final Map<Integer, EngineObject> objects = new ConcurrentHashMap<>();
    private final Map<Integer, BlockingQueue<List<Object>>> callbacks = new ConcurrentHashMap<>();
    private final ExecutorService calls = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "engine-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final TransportListener listener;
    private volatile boolean closed;

    EngineConnection(TransportListener listener) {
        this.listener = listener;
    }

    @Override
    public ByteBuffer receive(MessageHeader header) throws IOException {
        ByteBuffer message;
        try {
            message = toSdk.take();
        } catch (InterruptedException e) {
            throw new IOException("Interrupted");
        }
        if (message == CLOSED) {
            toSdk.add(CLOSED);
            if (listener != null) {
                listener.onDisconnected(this);
            }
            throw new IOException("Connection closed");
        }
        message.flip();
        message.order(ByteOrder.LITTLE_ENDIAN);
        header.version = message.getInt();
        header.objectId = message.getInt();
        header.methodIndex = message.getInt();
        header.flag = message.getInt() != 0;
        header.requestId = message.getInt();
        header.bodyLength = message.getInt();
        // the body starts the array, as LocalSocketTransport hands it over (readers use the backing array)
        byte[] body = new byte[header.bodyLength];
        message.get(body);
        return ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public void send(ByteBuffer compoundMessage) {
        if (closed) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(compoundMessage.array(), 0, compoundMessage.position()).order(ByteOrder.LITTLE_ENDIAN);
        in.getInt();
        final int objectId = in.getInt();
        final int target = in.getInt();
        in.getInt();
        final int requestId = in.getInt();
        final int length = in.getInt();
        ByteBuffer body = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        body.put(in.array(), WireValues.HEADER_SIZE, length).flip();
        final List<Object> values = WireValues.read(body);
        if (objectId != 0) {
            // the SDK's reply to a call the engine made into one of its stubs
            BlockingQueue<List<Object>> waiter = callbacks.remove(requestId);
            if (waiter != null) {
                waiter.add(values);
            }
            return;
        }
        calls.execute(() -> dispatch(target, requestId, values));
    }

    private void dispatch(int target, int requestId, List<Object> values) {
        int command = (Integer) values.get(0);
        List<Object> args = values.subList(1, values.size());
        if (target == 0) {
            // service calls: 0 creates a remote object by class name, 1 releases one
            if (command == 0) {
                EngineObject object = EngineStandIn.create((String) args.get(0));
                if (object == null) {
                    reply(2, 0, requestId);
                    return;
                }
                int id = nextId.getAndIncrement();
                objects.put(id, object);
                reply(1, 0, requestId, new WireValues.Handle(id, true));
            } else if (command == 1 && !args.isEmpty() && args.get(0) instanceof WireValues.Handle) {
                objects.remove(((WireValues.Handle) args.get(0)).id);
            }
            return;
        }
        EngineObject object = objects.get(target);
        Object[] result = object == null ? null : object.call(this, command, args);
        if (requestId != 0) {
            reply(result == null ? 2 : 1, target, requestId, result == null ? new Object[0] : result);
        }
    }

    private void reply(int kind, int target, int requestId, Object... values) {
        toSdk.add(WireValues.message(kind, target, false, requestId, values));
    }

    /** Calls a stub the SDK handed over (a dispatcher) and waits for the values it answers with. */
    List<Object> callBack(WireValues.Handle stub, Object... values) {
        int requestId = nextId.getAndIncrement();
        BlockingQueue<List<Object>> waiter = new LinkedBlockingQueue<>();
        callbacks.put(requestId, waiter);
        toSdk.add(WireValues.message(0, stub.id, stub.incoming, requestId, values));
        try {
            return waiter.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return java.util.Collections.emptyList();
        }
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            calls.shutdown();
            toSdk.add(CLOSED);
        }
    }
}
