package norsavia.core;

import com.norsavia.remoting.protocol.WrongCastException;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads messages from one transport until receive throws IOException. Each message is routed by
 * header objectId: 0 is an incoming call, 1 a reply with a result, 2 a reply without one.
 */
class MessageReader implements Runnable {
    private final Transport connection;
    private final ConnectionBroker session;
    private final MessageHeader header;

    MessageReader(Transport connection, ConnectionBroker session) {
        this.connection = connection;
        this.session = session;
        header = new MessageHeader();
    }

    @Override
    public void run() {
        // A single header object is overwritten by every receive.
        MessageHeader header = this.header;
        while (true) {
            ByteBuffer bb;
            try {
                bb = connection.receive(header);
            } catch (IOException exception) {
                return;
            }

            ConnectionBroker session = this.session;
            switch (header.objectId) {
                // incoming call
                case 0: {
                    if (header.methodIndex == 0) {
                        // service call: create a dispatcher by class name or release one
                        try {
                            ByteBufferReader reader = session.reader;
                            reader.buffer = bb;
                            // Service opcode 0 creates a dispatcher and opcode 1 releases one. Any
                            // other opcode is ignored.
                            switch (reader.readInt()) {
                                case 0: {
                                    String name = reader.readString();
                                    Object instance = null;
                                    try {
                                        // The class is loaded without initialization and is
                                        // instantiated through its no-argument constructor. Any
                                        // failure ends in IllegalStateException, which stops this
                                        // reader loop.
                                        Class<?> type = Class.forName(name, false,
                                                MessageReader.class.getClassLoader());
                                        if (Dispatcher.class.isAssignableFrom(type)) {
                                            instance = type.newInstance();
                                        }
                                    } catch (Exception exception) {
                                    }

                                    if (!(instance instanceof Dispatcher)) {
                                        throw new IllegalStateException("Requested class " + name + " not found");
                                    }

                                    // The new dispatcher gets a session-allocated id with a key
                                    // marked not incoming, and it is registered in the session
                                    // tree.
                                    int objectId = session.allocateObjectId();
                                    MessageKey key = new MessageKey(objectId, false);
                                    NoopHandle handle = new NoopHandle();
                                    session.resolver.put(handle, key);
                                    session.registry.register(key, (Dispatcher) instance);
                                    ByteBufferWriter writer = session.writer;
                                    writer.beginBody(session);
                                    // The reply carries status 1 and method index 0.
                                    session.header.setFields(header.requestId, 1, 0, false);
                                    writer.header = session.header;
                                    writer.write(handle);
                                    ByteBuffer message = writer.finishMessage();
                                    session.transport.send(message);
                                    continue;
                                }
                                case 1: {
                                    MessageKey key = reader.readCallSpec(true);
                                    DispatcherTree tree = session.registry;
                                    DispatcherEntry entry = tree.dispatchers.get(key);
                                    // The count is decremented and the entry removed at zero. The
                                    // handle mapping is removed whatever count remains.
                                    if (entry != null && --entry.refCount == 0) {
                                        tree.dispatchers.remove(key);
                                    }

                                    session.resolver.removeByKey(key);
                                    continue;
                                }
                                default:
                                    continue;
                            }
                        } catch (WrongCastException exception) {
                            // A malformed service message is dropped and the loop continues.
                            continue;
                        }
                    }

                    // One reused key serves as the lookup key for every call instead of allocating
                    // a new one per message.
                    session.defaultCallSpec.set(header.methodIndex, header.flag);
                    Dispatcher dispatch = session.registry.findDispatcher(session.defaultCallSpec);
                    if (dispatch == null) {
                        // An unknown dispatcher throws and ends the reader loop.
                        throw new IllegalStateException("Requested dispatcher with id: " + header.methodIndex + " not found");
                    }

                    ByteBufferWriter writer = session.writer;
                    ByteBufferReader reader = session.reader;
                    writer.beginBody(session);
                    // The session-wide reader and writer are reused for every message.
                    reader.buffer = bb;
                    dispatch.dispatch(reader, writer);
                    // a non-zero request id expects a reply
                    if (header.requestId != 0) {
                        session.header.setFields(header.requestId, 1, header.methodIndex, header.flag);
                        writer.header = session.header;
                        ByteBuffer msg = writer.finishMessage();
                        session.transport.send(msg);
                    }
                    continue;
                }
                // reply carrying a result
                case 1: {
                    PendingCall call;
                    synchronized (session.pendingCalls) {
                        call = session.pendingCalls.get(header.requestId);
                    }

                    // A request id with no pending call is looked up among the session's value
                    // streams instead.
                    if (call == null) {
                        ValueStream stream;
                        synchronized (session.channels) {
                            int index = session.channels.indexOfKey(header.requestId);
                            // The stream is removed from channels on its first reply, so it
                            // receives only one reply.
                            stream = session.channels.valueAt(index);
                            session.channels.removeAt(index);
                        }

                        if (stream != null) {
                            stream.writeBuffer(bb);
                            synchronized (stream) {
                                stream.notify();
                            }
                        }
                        continue;
                    }

                    try {
                        ByteBufferReader reader = session.reader;
                        reader.buffer = bb;
                        call.result = new RemoteProxy(session, reader.readCallSpec(true));
                    } catch (WrongCastException exception) {
                        // the call completes without a result
                    } finally {
                        // Completion is signalled whether or not a result could be read.
                        ConnectionBroker.notifyCompletion(call);
                    }
                    continue;
                }
                // reply without a result
                case 2: {
                    PendingCall call;
                    synchronized (session.pendingCalls) {
                        call = session.pendingCalls.get(header.requestId);
                    }

                    if (call == null) {
                        ValueStream stream;
                        synchronized (session.channels) {
                            int index = session.channels.indexOfKey(header.requestId);
                            stream = session.channels.valueAt(index);
                            session.channels.removeAt(index);
                        }

                        if (stream != null) {
                            stream.writeBuffer(bb);
                            // Unlike a result reply, this one also flushes the stream before the
                            // waiter is notified.
                            stream.flush();
                            synchronized (stream) {
                                stream.notify();
                            }
                        }
                        continue;
                    }

                    ConnectionBroker.notifyCompletion(call);
                    continue;
                }
                default:
                    // An unknown message type ends the reader loop.
                    throw new IllegalStateException("Unknown header type");
            }
        }
    }
}
