package com.dorrarex.components.webfilter;

import java.io.IOException;

/**
 * The peer closed the connection before a message started.
 */
public final class ConnectionClosedException extends IOException {
    private static final long serialVersionUID = 1L;

    public ConnectionClosedException() {
        super("Connection closed");
    }
}
