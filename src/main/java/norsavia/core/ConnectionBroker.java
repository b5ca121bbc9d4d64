package norsavia.core;

import android.util.SparseArray;

import java.nio.ByteBuffer;

final class ConnectionBroker implements HandleResolver, RemoteFactory {
    final Transport transport;
    DispatcherTree registry;
    final ChainedResolver resolver;
    final SparseArray<ValueStream> channels = new SparseArray<>();
    final SparseArray<PendingCall> pendingCalls = new SparseArray<>();
    final ByteBufferWriter writer = new ByteBufferWriter();
    final ByteBufferReader reader = new ByteBufferReader();
    final MessageHeader header = new MessageHeader();
    final MessageKey defaultCallSpec = new MessageKey(0, false);
    private final RemotingCore resolverHolder;
    private int nextRequestId = 1;
    private int nextObjectId = 1;

    static {
        RemoteFactory.class.getSimpleName();
    }

    ConnectionBroker(Transport transport, DispatcherTree dispatchers,RemotingCore resolver, HandleRegistry handles) {
        this.transport = transport;
        this.registry = new DispatcherTree(dispatchers);
        this.resolver = new ChainedResolver(handles);
        this.resolverHolder = resolver;
    }

    static void notifyCompletion(PendingCall call) {
        if (call != null) {
            synchronized (call.lock) {
                call.done = true;
                call.lock.notify();
            }
        }
    }

    private synchronized int allocateRequestId() {
        return nextRequestId++;
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            shutdown();
        } finally {
            super.finalize();
        }
    }

    final synchronized int allocateObjectId() {
        return nextObjectId++;
    }

    @Override
    public final MessageKey findKey(RemoteObject object) {
        return resolver.findKey(object);
    }

    @Override
    public final RemoteObject newRemoteObject(String serviceName) {
        int requestId = allocateRequestId();
        ByteBufferWriter writer = new ByteBufferWriter(this);
        MessageHeader header = new MessageHeader(requestId, 0, false);
        Object lock = new Object();
        writer.header = header;
        writer.write(0);
        writer.write(serviceName);
        ByteBuffer buffer = writer.finishMessage();
        PendingCall call = new PendingCall(lock);
        synchronized (pendingCalls) {
            pendingCalls.put(requestId, call);
        }
        transport.send(buffer);
        synchronized (lock) {
            while (!call.done) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {}
            }
        }
        RemoteProxy proxy = call.result;
        if (proxy == null) {
            throw new RuntimeException("Failed to create instance of " + serviceName);
        }
        synchronized (pendingCalls) {
            pendingCalls.remove(requestId);
        }
        resolver.put(proxy, proxy.callSpec);
        return proxy;
    }

    public final OutgoingRequest newRequest(MessageKey callSpec) {
        return new OutgoingRequest(this, callSpec, transport, allocateRequestId());
    }

    @Override
    public final void shutdown() {
        if (null != registry) {
            int i;
            int count;
            synchronized (pendingCalls) {
                count = pendingCalls.size();
                for (i = 0; i < count; i++) {
                    ConnectionBroker.notifyCompletion(pendingCalls.valueAt(i));
                }
            }
            synchronized (channels) {
                count = channels.size();
                i = 0;
                while (i < count) {
                    ValueStream request = channels.valueAt(i);
                    synchronized (request) {
                        request.notify();
                        i++;
                    }
                }
            }
            registry = null;
        }
    }

    @Override
    public final void release(RemoteObject view) {
        MessageKey key = resolverHolder.registry.findKey(view);
        if (key != null) {
            registry.register(key, null);
        }
    }
}
