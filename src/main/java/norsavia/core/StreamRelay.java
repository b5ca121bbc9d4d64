package norsavia.core;

import com.dorrarex.components.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one direction of a tunnel until the input ends or either side fails.
 */
final class StreamRelay implements Runnable {
    private final InputStream input;
    private final OutputStream output;

    StreamRelay(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    @Override
    public final void run() {
        try {
            StreamUtils.copy(this.input, this.output);
            this.output.flush();
        } catch (IOException ignored) {
            // the other side closed the tunnel
        }
    }
}
