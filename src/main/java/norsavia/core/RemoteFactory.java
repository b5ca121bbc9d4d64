package norsavia.core;

public interface RemoteFactory extends ObjectFactory {
    RemoteObject newRemoteObject(String iid);
}
