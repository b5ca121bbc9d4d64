package norsavia.core;

import java.util.List;

/**
 * Sink for typed reply values, including remote objects written as handles.
 */
public interface ValueWriter {
	void write(ObjectArray objectArray);

	void write(byte b);

	void write(List<?> list);

	void write(short s);

	void write(int i);

	void write(long l);

	void write(String string);

	void write(boolean b);

	void write(RemoteObject remoteObjectParam);
}
