package norsavia.core;

public final class MessageHeader {
    public int version;
    public int objectId;
    public int methodIndex;
    public boolean flag;
    public int requestId;
    public int bodyLength;

    public MessageHeader() {
    }

    public MessageHeader(int requestId, int methodIndex, boolean flag) {
        setFields(requestId, 0, methodIndex, flag);
    }

    public final void setFields(int requestId, int objectId, int methodIndex, boolean flag) {
        this.version = 1;
        this.objectId = objectId;
        this.methodIndex = methodIndex;
        this.flag = flag;
        this.requestId = requestId;
    }
}
