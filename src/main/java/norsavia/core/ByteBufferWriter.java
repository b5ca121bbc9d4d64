package norsavia.core;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class ByteBufferWriter implements ValueWriter {
    MessageHeader header;
    private HandleResolver owner;
    private ByteBuffer buffer = ByteBuffer.allocate(2072);

    ByteBufferWriter() {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    ByteBufferWriter(HandleResolver owner) {
        this();
        beginBody(owner);
    }

    private void ensureCapacity(int required) {
        ByteBuffer buffer = this.buffer;
        int remaining = buffer.remaining();
        if (remaining < required) {
            ByteBuffer saved = buffer;
            this.buffer = ByteBuffer.allocate(buffer.capacity() + Math.max(required, 2072));
            this.buffer.order(ByteOrder.LITTLE_ENDIAN);
            this.buffer.put(saved.array(), 0, saved.position());
            ((Buffer) this.buffer).position(saved.position());
        }
    }

    // Writes the 24-byte header in front of the already written body.
    public final ByteBuffer finishMessage() {
        ByteBuffer buffer = this.buffer;
        header.bodyLength = buffer.position() - 24;
        int position = buffer.position();
        ((Buffer) buffer).position(0);
        MessageHeader h = header;
        buffer.putInt(h.version);
        buffer.putInt(h.objectId);
        buffer.putInt(h.methodIndex);
        buffer.putInt(h.flag ? 1 : 0);
        buffer.putInt(h.requestId);
        buffer.putInt(h.bodyLength);
        ((Buffer) buffer).position(position);
        return buffer;
    }

    @Override
    public final void write(byte value) {
        ensureCapacity(9);
        Helpers.writeByte(buffer, value);
    }

    @Override
    public final void write(int value) {
        ensureCapacity(12);
        Helpers.writeInt(buffer, value);
    }

    @Override
    public final void write(long value) {
        ensureCapacity(16);
        Helpers.writeLong(buffer, value);
    }

    @Override
    public final void write(String value) {
        int size;
        try {
            size = value.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 encoding is not supported. Can't continue");
        }

        ensureCapacity(8 + size);
        Helpers.writeString(buffer, value);
    }

    @Override
    public final void write(List<?> value) {
        int estimatedSize = Helpers.estimateListSize(value);
        ensureCapacity(8 + estimatedSize);
        Helpers.writeList(buffer, value, owner);
    }

    @Override
    public final void write(RemoteObject handle) {
        ensureCapacity(16);
        Helpers.writeRemoteObject(buffer, handle, owner);
    }

    // Leaves room for the 24-byte header.
    public final void beginBody(HandleResolver owner) {
        this.owner = owner;
        ((Buffer) buffer).position(24);
    }

    @Override
    public final void write(ObjectArray val) {
        ensureCapacity(8 + val.byteSize());
        Helpers.writeObjectArray(buffer, val, owner);
    }

    @Override
    public final void write(short value) {
        ensureCapacity(10);
        Helpers.writeShort(buffer, value);
    }

    @Override
    public final void write(boolean value) {
        ensureCapacity(12);
        Helpers.writeBoolean(buffer, value);
    }
}
