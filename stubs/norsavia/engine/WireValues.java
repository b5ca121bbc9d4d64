/*
 * Stand-in for the native engine (not rebuilt): the engine side of the SDK's remoting wire format, as
 * norsavia.core.ByteBufferWriter writes values and norsavia.core.ByteBufferReader reads them (little endian; each
 * value is a type tag, a length and the data).
 */
package norsavia.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class WireValues {
    static final int HEADER_SIZE = 24;

    /** A remote object handle: its id and whether it is the other side's (incoming) object. */
    static final class Handle {
        final int id;
        final boolean incoming;

        Handle(int id, boolean incoming) {
            this.id = id;
            this.incoming = incoming;
        }
    }

    private WireValues() {
    }

    /** Reads every value of a message body. */
    static List<Object> read(ByteBuffer body) {
        body.order(ByteOrder.LITTLE_ENDIAN);
        List<Object> values = new ArrayList<>();
        while (body.remaining() >= 8) {
            values.add(readValue(body, body.getInt()));
        }
        return values;
    }

    private static Object readValue(ByteBuffer in, int tag) {
        int length = in.getInt();
        switch (tag) {
            case 0:
                return in.getInt() != 0;
            case 2:
                return in.get();
            case 3:
                return in.getShort();
            case 4:
                return in.getInt();
            case 5:
                return in.getLong();
            case 8: {
                byte[] text = new byte[length];
                in.get(text);
                return new String(text, StandardCharsets.UTF_8);
            }
            case 9:
                return new Handle(in.getInt(), in.getInt() != 0);
            case 10:
            case 11: {
                int count = in.getInt();
                List<Object> items = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    items.add(readValue(in, in.getInt()));
                }
                return items;
            }
            default: {
                byte[] raw = new byte[length];
                in.get(raw);
                return raw;
            }
        }
    }

    /** Writes a message: header then the values, in the order given. */
    static ByteBuffer message(int objectId, int methodIndex, boolean flag, int requestId, Object... values) {
        ByteBuffer out = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        out.position(HEADER_SIZE);
        for (Object value : values) {
            write(out, value);
        }
        int end = out.position();
        out.position(0);
        out.putInt(1).putInt(objectId).putInt(methodIndex).putInt(flag ? 1 : 0).putInt(requestId).putInt(end - HEADER_SIZE);
        out.position(end);
        return out;
    }

    private static void write(ByteBuffer out, Object value) {
        if (value instanceof Byte) {
            out.putInt(2).putInt(1).put((Byte) value);
        } else if (value instanceof Boolean) {
            out.putInt(0).putInt(4).putInt((Boolean) value ? 1 : 0);
        } else if (value instanceof Integer) {
            out.putInt(4).putInt(4).putInt((Integer) value);
        } else if (value instanceof Long) {
            out.putInt(5).putInt(8).putLong((Long) value);
        } else if (value instanceof String) {
            byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.putInt(8).putInt(text.length).put(text);
        } else if (value instanceof byte[]) {
            out.putInt(12).putInt(((byte[]) value).length).put((byte[]) value);
        } else if (value instanceof Handle) {
            out.putInt(9).putInt(8).putInt(((Handle) value).id).putInt(((Handle) value).incoming ? 1 : 0);
        } else if (value instanceof List) {
            List<?> items = (List<?>) value;
            int start = out.position();
            out.putInt(10).putInt(0).putInt(items.size());
            for (Object item : items) {
                write(out, item);
            }
            out.putInt(start + 4, out.position() - start - 8);
        } else if (value instanceof Object[]) {
            // an object array: tag 11, read as ObjectArray
            int start = out.position();
            out.putInt(11).putInt(0).putInt(((Object[]) value).length);
            for (Object item : (Object[]) value) {
                write(out, item);
            }
            out.putInt(start + 4, out.position() - start - 8);
        } else {
            throw new IllegalArgumentException("Unsupported value " + value);
        }
    }
}
