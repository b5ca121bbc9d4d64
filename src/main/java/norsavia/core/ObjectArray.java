package norsavia.core;

public final class ObjectArray {
    public final int length;
    public final Object[] elements;

    public ObjectArray(int length) {
        this.length = length;
        this.elements = new Object[this.length];
    }

    public final int byteSize() {
        int size = 4;
        for (int i = 0; i < length; i++) {
            Object value = elements[i];
            size += Helpers.estimateSerializedSize(value);
        }
        return size;
    }
}
