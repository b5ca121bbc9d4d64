package norsavia.core;

import java.util.Vector;

/**
 * Source of typed call arguments handed to Dispatcher.dispatch.
 */
public interface ValueReader {
	byte readByte();

	byte[] readBytes();

	Vector<?> readVector();

	short readShort();

	int readInt();

	long readLong();

	String readString();

	boolean readBoolean();
}
