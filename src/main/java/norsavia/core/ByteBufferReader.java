package norsavia.core;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class ByteBufferReader implements ValueReader {
    ByteBuffer buffer;

    ByteBufferReader() {
    }

    ByteBufferReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    private Vector<?> readVector(boolean large) {
        ByteBuffer buffer = this.buffer;
        skipHeader(buffer, large);
        int length = buffer.getInt();
        Vector<Object> result = new Vector<Object>(length);
        for (int i = 0; i < length; i++) {
            int type = buffer.getInt();
            Object element = readValue(type);
            result.add(element);
        }
        return result;
    }

    @Override
    public final int readInt() {
        ((Buffer) buffer).position(buffer.position() + 8);
        return buffer.getInt();
    }

    @Override
    public final byte[] readBytes() {
        ((Buffer) buffer).position(buffer.position() + 4);
        return readRawBytes();
    }

    private byte[] readRawBytes() {
        int length = buffer.getInt();
        byte[] buf = buffer.array();
        byte[] result = new byte[length];
        System.arraycopy(buf, buffer.position(), result, 0, length);
        ((Buffer) buffer).position(buffer.position() + length);
        return result;
    }

    @Override
    public final String readString() {
        ((Buffer) buffer).position(buffer.position() + 4);
        return readUtf8();
    }

    private String readUtf8() {
        int strLen = buffer.getInt();
        String value;
        try {
            value = new String(buffer.array(), buffer.position(), strLen, "UTF-8");
            ((Buffer) buffer).position(buffer.position() + strLen);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 encoding not supported. Can't continue");
        }
        return value;
    }

    @Override
    public final byte readByte() {
        ((Buffer) buffer).position(buffer.position() + 8);
        return buffer.get();
    }

    @Override
    public final long readLong() {
        ((Buffer) buffer).position(buffer.position() + 8);
        return buffer.getLong();
    }

    private Object readValue(int elementType) {
        ByteBuffer buffer = this.buffer;
        switch (elementType) {
            case 0:
                ((Buffer) buffer).position(buffer.position() + 4);
                return (buffer.getInt() != 0);
            case 1:
                ((Buffer) buffer).position(buffer.position() + 4);
                return buffer.getChar();
            case 2:
                ((Buffer) buffer).position(buffer.position() + 4);
                return buffer.get();
            case 3:
                ((Buffer) buffer).position(buffer.position() + 4);
                return buffer.getShort();
            case 4:
                ((Buffer) buffer).position(buffer.position() + 4);
                return buffer.getInt();
            case 5:
                ((Buffer) buffer).position(buffer.position() + 4);
                return buffer.getLong();
            case 6:
                ((Buffer) buffer).position(buffer.position() + 4);
                return buffer.getFloat();
            case 7:
                ((Buffer) buffer).position(buffer.position() + 4);
                return buffer.getDouble();
            case 8:
                return readUtf8();
            case 9:
                return readCallSpec(false);
            case 10:
                return readVector(false);
            case 11:
                ByteBuffer buff = this.buffer;
                skipHeader(buff, false);
                int length = buff.getInt();
                ObjectArray array = new ObjectArray(length);
                for (int i = 0; i < length; i++) {
                    int type = buff.getInt();
                    array.elements[i] = readValue(type);
                }
                return array;
            case 12:
                return readRawBytes();
            default:
                throw new IllegalStateException("Unknown type");
        }
    }

    @Override
    public final Vector<?> readVector() {
        return readVector(true);
    }

    final MessageKey readCallSpec(boolean large) {
        ByteBuffer buffer = this.buffer;
        skipHeader(buffer, large);
        int methodIndex = buffer.getInt();
        boolean isRequest = (buffer.getInt() != 0);
        return new MessageKey(methodIndex, isRequest);
    }

    @Override
    public final boolean readBoolean() {
        ((Buffer) buffer).position(buffer.position() + 8);
        return buffer.getInt() != 0;
    }

    @Override
    public final short readShort() {
        ((Buffer) buffer).position(buffer.position() + 8);
        return buffer.getShort();
    }

    private static void skipHeader(ByteBuffer buffer, boolean large) {
        ((Buffer) buffer).position(buffer.position() + (large ? 8 : 4));
    }
}
