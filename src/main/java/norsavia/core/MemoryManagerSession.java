/*
 * Creates a remote memory manager once per process and tells it about foreground changes. The
 * first getInstance call connects the transport, starts a remoting session, creates the remote
 * object and sends an init command with the max, min and challenge values; a bad reply throws a
 * RuntimeException. It then registers a ForegroundMonitor, whose callback sends command 1 with the
 * activity hash. finalize unregisters the monitor and releases the remote objects and the
 * transport.
 */
package norsavia.core;

import android.content.Context;

import com.dorrarex.components.io.IoUtils;

import java.io.IOException;

public final class MemoryManagerSession implements ForegroundListener {

    final private RemotingCore settings;

    private Transport memoryConfig;

    private RemoteFactory memoryHandle;

    private RemoteProxy memoryManager;

    private ForegroundMonitor monitor;

    private static volatile MemoryManagerSession instance;

    private MemoryManagerSession() {
        settings = RemotingHolder.getInstance();
    }

    public static MemoryManagerSession getInstance(Context context,
            TransportFactory transportFactory, Identifiable identifiable, int max, int min, int challenge) {
        // Later calls return the existing instance and ignore their arguments.
        if (instance == null) {
            synchronized(MemoryManagerSession.class) {
                if (instance == null) {
                    instance = new MemoryManagerSession();
                }
            }
            final MemoryManagerSession session = instance;
            try {
                session.memoryConfig = transportFactory.connect(identifiable.getIdentifier(), session.settings);
            } catch (IOException ignored) {
                throw new RuntimeException("Failed to create MemoryManager");
            }
            session.memoryHandle = session.settings.startSession(session.memoryConfig);
            session.memoryManager = (RemoteProxy) session.memoryHandle.newRemoteObject("com.norsavia.antivirus.impl.memory.MemoryManager");
            final ValueStream stream = session.memoryManager.getChannel();
            // Command 0 followed by max, min and challenge initialises the manager.
            stream.write(0);
            stream.write(max);
            stream.write(min);
            stream.write(challenge);
            final ValueReader reader = stream.getReader();
            // The reply is a boolean, followed by an int status when it is true; a false flag or
            // any status other than 0 is an error.
            if (reader.readBoolean()) {
                final int status = reader.readInt();
                if (status != 0) {
                    throw new RuntimeException("Memory manager error: " + status);
                }
            } else {
                throw new RuntimeException("Unknown Memory manager error");
            }

            session.monitor = new ForegroundMonitor(context, session);
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            monitor.registerCallbacks(false);
            Helpers.releaseIfNotNull(memoryManager);
            Helpers.releaseIfNotNull(memoryHandle);
            IoUtils.close(memoryConfig);
        } finally {
            super.finalize();
        }
    }

    @Override
    public void onForegroundChanged(int lastActivityHash) {
        final ValueStream stream = memoryManager.getChannel();
        stream.write(1);
        stream.write(lastActivityHash);
        // No reply is read for foreground notices; the stream is reset before the next message.
        stream.reset();
    }
}
