/*
 * Creates and drives a scanner object that lives on the native side of a remoting transport. Every
 * operation writes a numeric command and its arguments to the proxy's channel, then, for most
 * commands, reads a reply made of a boolean flag followed by an int. create must succeed before
 * any other method is used, because it sets up the connection, session and proxy that the others
 * rely on. scanStream feeds the content through a pipe while the native reply is awaited, and it
 * hands the native side a stub of the caller's dispatcher.
 */
package com.norsavia.antivirus.impl;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.pipes.Pipe;

import java.io.IOException;
import java.io.InputStream;

import norsavia.core.AsyncIoTask;
import norsavia.core.Dispatcher;
import norsavia.core.Helpers;
import norsavia.core.Identifiable;
import norsavia.core.PipeCopyTask;
import norsavia.core.RemoteFactory;
import norsavia.core.RemoteObject;
import norsavia.core.RemoteProxy;
import norsavia.core.RemotingCore;
import norsavia.core.RemotingHolder;
import norsavia.core.TelemetryEventHandler;
import norsavia.core.Transport;
import norsavia.core.TransportFactory;
import norsavia.core.ValueReader;
import norsavia.core.ValueStream;

public final class AvObjectScanner {

    public enum ScannerType {
        OnDemand,
        OnAccsess,
    }
    RemotingCore converter;
    private Transport module;

    RemoteProxy nativeScanner;
    private RemoteFactory classLoader;
    private TelemetryEventHandler callback;

    private AvObjectScanner() {
    }

    /**
     * Opens the transport for the handle's identifier, starts a session and creates the remote
     * object by class name. It then sends the bases path and scanner type. It returns the scanner
     * only when the reply flag is true and the code is 0. An IOException from connect is wrapped
     * in a RuntimeException.
     */
    static AvObjectScanner create(TransportFactory factory, String basesPath, Identifiable nativeHandle, ScannerType type) {
        AvObjectScanner self = new AvObjectScanner();

        self.converter = RemotingHolder.getInstance();

        try {
            self.module = factory.connect(nativeHandle.getIdentifier(), self.converter);
        } catch (IOException e) {
            throw new RuntimeException("Failed to create scanner", e);
        }

        self.classLoader = self.converter.startSession(self.module);
        self.nativeScanner = (RemoteProxy) self.classLoader.newRemoteObject("com.norsavia.antivirus.impl.AvObjectScanner");

        // Stays -2 in the error message when the reply flag is false and no code was read.
        int exit_code = -2;

        ValueStream channel = self.nativeScanner.getChannel();
        channel.write(2);
        channel.write(basesPath);
        // The type travels as its ordinal, OnDemand 0 and OnAccsess 1, so reordering the enum
        // changes what the native side receives.
        channel.write(type.ordinal());

        ValueReader reader = channel.getReader();
        if (reader.readBoolean()) {
            exit_code = reader.readInt();
            if (exit_code == 0) {
                return self;
            }
        }

        throw new RuntimeException("Failed to create scanner - error: " + exit_code);
    }

    /**
     * Releases the proxy and then the session factory, and closes the transport quietly;
     * super.finalize still runs if a release throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            Helpers.releaseIfNotNull(this.nativeScanner);
            Helpers.releaseIfNotNull(this.classLoader);
            IoUtils.closeQuietly(this.module);
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns 0 when the reply flag is false, so a missing reply looks the same as a status of 0.
     */
    public int getStatus() {
        int status = 0;

        ValueStream channel = this.nativeScanner.getChannel();
        channel.write(4);

        ValueReader reader = channel.getReader();
        if (reader.readBoolean()) {
            status = reader.readInt();
        }

        return status;
    }


    /**
     * The possible results are the native code when a reply arrives, -19 when the reply flag is
     * false, -23 when copying the stream failed and -6 on IOException. The dispatcher stub is
     * released in finally on every path.
     */
    int scanStream(InputStream stream, String filepath, String objectUrl, String objectKnowledgebaseName, Dispatcher dispatcher) {
        int exit_code = -19;
        RemoteObject callback = null;

        // The status is checked before any pipe or stub is created.
        Helpers.ensureBasesAvailable(this.getStatus());

        try {
            Pipe pipe = new Pipe(objectUrl);

            callback = this.converter.createStub(dispatcher);

            ValueStream channel = this.nativeScanner.getChannel();
            channel.write(9);
            channel.write(2);

            channel.write(filepath);
            channel.write(objectUrl);
            channel.write(objectKnowledgebaseName);
            channel.write(callback);
            channel.write(false);

            AsyncIoTask copyTaskState = new PipeCopyTask(pipe, stream);
            // The copy task is passed to the async reader so the stream is pumped into the pipe
            // while the reply is awaited. Its error is checked first, so a failed copy returns -23
            // even if a reply exists.
            ValueReader reader = channel.getReaderAsync(copyTaskState);

            // copying the stream into the pipe failed
            if (copyTaskState.error != null) {
                return -23;
            }

            if (reader.readBoolean()) {
                exit_code = reader.readInt();
            }

            return exit_code;

        } catch (IOException e) {
            return -6;
        } finally {
            Helpers.releaseIfNotNull(callback);
        }
    }

    /**
     * Throws only when a reply arrives with a negative result; a false reply flag is accepted
     * silently.
     */
    final void configure(int flags) {
        ValueStream channel = this.nativeScanner.getChannel();
        channel.write(3);
        channel.write(flags);
        channel.write(1);

        ValueReader reader = channel.getReader();
        if (reader.readBoolean()) {
            int configureResult = reader.readInt();
            if (configureResult < 0) {
                throw new RuntimeException("Unknown error in the native part");
            }
        }
    }

    /**
     * With a null handler, only the command is sent, with no stub. The handler is kept in a field,
     * so it stays reachable for as long as this scanner does. The channel is reset without reading
     * a reply.
     */
    final void setCallback(TelemetryEventHandler callback) {
        RemoteObject stub = null;
        this.callback = callback;
        if (this.callback != null) {
            stub = converter.createStub(this.callback);
        }

        ValueStream channel = this.nativeScanner.getChannel();
        channel.write(11);
        if (stub != null) {
            channel.write(stub);
        }
        channel.reset();
    }

    /**
     * Fire-and-forget, like setCallback: no reply is read, so this method cannot report a failure.
     */
    public void setEnabled(boolean enabled) {
        ValueStream channel = this.nativeScanner.getChannel();
        channel.write(8);
        channel.write(enabled);
        channel.reset();
    }

}
