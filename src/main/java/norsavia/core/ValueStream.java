package norsavia.core;

import java.nio.ByteBuffer;

/**
 * Writer whose reply arrives later: MessageReader passes the reply buffer to writeBuffer, then
 * notifies on the stream.
 */
public interface ValueStream extends ValueWriter {
	void flush();

	void reset();

	boolean isReady();

	ValueReader getReader();

	ValueReader getReaderAsync(Runnable callback);

	void writeBuffer(ByteBuffer buffer);

	int getFlags();
}
