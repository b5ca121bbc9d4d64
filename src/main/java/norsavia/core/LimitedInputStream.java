package norsavia.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Caps reads at a byte count, returning end of stream once the count is used up.
 */
final class LimitedInputStream extends InputStream {
	private InputStream source;
	private int remaining;
	
	LimitedInputStream(final InputStream source, final int remaining) {
		this.source = source;
		this.remaining = remaining;
	}
	
	@Override
	public final int available() throws IOException {
		// Reports the remaining allowance, not what the source has buffered.
		return this.remaining;
	}
	
	@Override
	public final int read() throws IOException {
		if (this.remaining > 0) {
			final int read = this.source.read();
			if (read >= 0) {
				--this.remaining;
			}
			return read;
		}
		return -1;
	}
	
	@Override
	public final int read(final byte[] buffer, final int offset, final int count) throws IOException {
		if (this.remaining > 0) {
			final int read = this.source.read(buffer, offset, count);
			if (read > 0) {
				this.remaining -= read;
			}
			return read;
		}
		return -1;
	}
}
