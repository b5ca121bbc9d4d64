/*
 * Connects to a remote RtpMonitor object and sends it numbered commands with arguments over a
 * value stream. initialize must run first, because it assigns the transport handle, the remoting
 * registry and the rtpMonitor proxy that every setter uses. It sends command 0 with the version
 * and proceeds only when the reply's flag is true and its error code is 0. Then it sends a stub
 * for the dispatcher and applies priority and flags. finalize releases the proxy, then the
 * registry, then closes the handle.
 */
package norsavia.core;

import com.dorrarex.components.io.IoUtils;

import java.io.IOException;

final class RtpMonitorSession {
    private Transport monitorHandle;
    private RemoteFactory monitorRegistry;
    private RemotingCore session;

    RemoteProxy rtpMonitor;

    /**
     * super.finalize sits in the finally block, so it runs even when releasing or closing throws.
     */
    @Override
    protected final void finalize() throws Throwable {
        try {
            Helpers.releaseIfNotNull(this.rtpMonitor);
            Helpers.releaseIfNotNull(this.monitorRegistry);
            IoUtils.closeQuietly(this.monitorHandle);
        } finally {
            super.finalize();
        }
    }

    /**
     * Sends code 4 and the flags, then requests the reader without reading a reply. A
     * NullPointerException follows if initialize has not assigned rtpMonitor.
     */
    final void setFlags(int flags) {
        ValueStream stream = this.rtpMonitor.getChannel();
        stream.write(4);
        stream.write(flags);
        stream.getReader();
    }

    /**
     * Code 3 is followed by the id and a constant 1, so this message carries two ints.
     */
    final void setPriority(int id) {
        ValueStream stream = this.rtpMonitor.getChannel();
        stream.write(3);
        stream.write(id);
        stream.write(1);
        stream.getReader();
    }

    /**
     * The long is written through the long overload, so the argument keeps its full width.
     */
    final void setTimestamp(long id) {
        ValueStream stream = this.rtpMonitor.getChannel();
        stream.write(17);
        stream.write(id);
        stream.getReader();
    }

    final void setPath(String path) {
        ValueStream stream = this.rtpMonitor.getChannel();
        stream.write(13);
        stream.write(path);
        stream.getReader();
    }

    final void setRule(String rule, int flags) {
        ValueStream stream = this.rtpMonitor.getChannel();
        stream.write(11);
        stream.write(rule);
        stream.write(flags);
        stream.getReader();
    }

    /**
     * On any failure this throws RuntimeException, which leaves the later fields unassigned.
     */
    final void initialize(TransportFactory transportFactory,
                          String version, Dispatcher dispatcher,
                          Identifiable descriptor, int id, int flags) {
        this.session = RemotingHolder.getInstance();
        // IOException is wrapped as an unchecked RuntimeException, so callers need not declare it.
        try {
            this.monitorHandle = transportFactory.connect(
                    descriptor.getIdentifier(), this.session);
        } catch (IOException e) {
            throw new RuntimeException("Failed to create RTP monitor", e);
        }
        this.monitorRegistry = this.session.startSession(this.monitorHandle);
        this.rtpMonitor = (RemoteProxy) this.monitorRegistry
                .newRemoteObject("com.norsavia.antivirus.impl.RtpMonitor");

        ValueStream stream = this.rtpMonitor.getChannel();
        stream.write(0);
        stream.write(version);
        ValueReader response = stream.getReader();
        // -2 remains when the reply flag is false. A false flag gives "error: -2"; a true flag
        // with code 5 gives "error: 5".
        int errorCode = -2;
        if (response.readBoolean()) {
            errorCode = response.readInt();
            if (errorCode == 0) {
                ValueStream callbackStream = this.rtpMonitor
                        .getChannel();
                callbackStream.write(6);
                // The stub is sent, its reader is requested, and only then is the local proxy
                // closed.
                RemoteObject proxy = this.session.createStub(dispatcher);
                callbackStream.write(proxy);
                callbackStream.getReader();
                proxy.close();

                // Priority is sent before flags, each as its own command.
                setPriority(id);
                setFlags(flags);
                return;
            }
        }
        throw new RuntimeException(
                "Failed to create RTP monitor - error: " + errorCode);
    }
}
