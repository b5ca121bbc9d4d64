/*
 * Pairs one input stream with one output stream, and both must be non-null.
 */
package norsavia.core;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamPair {
    final InputStream input;
    final OutputStream output;

    public StreamPair(InputStream inputStream, OutputStream outputStream) {
        if (inputStream == null || outputStream == null) {
            throw new NullPointerException();
        }
        this.input = inputStream;
        this.output = outputStream;
    }
}
