/*
 * Gives each thread its own reusable ByteArrayOutputStream, created at 128 bytes, and empties it
 * on every get so callers start from zero length.
 */
package com.dorrarex.components.io;

import java.io.ByteArrayOutputStream;

final class ThreadLocalByteStream extends ThreadLocal {
    ThreadLocalByteStream() {
    }

    @Override
    public Object get() {
        return this.getResetStream();
    }

    @Override
    protected Object initialValue() {
        return this.createStream();
    }

    protected ByteArrayOutputStream createStream() {
        return new ByteArrayOutputStream(128);
    }

    public ByteArrayOutputStream getResetStream() {
        ByteArrayOutputStream baos = (ByteArrayOutputStream) super.get();
        // reset keeps the buffer's grown capacity for the next use on this thread.
        baos.reset();
        return baos;
    }
}
