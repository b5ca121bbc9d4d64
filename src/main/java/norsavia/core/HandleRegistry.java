package norsavia.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps remote objects to message keys. Every access is synchronized on the registry.
 */
public class HandleRegistry {
	private final HashMap<RemoteObject, MessageKey> handles;
	
	final synchronized void remove(RemoteObject dto) {
		handles.remove(dto);
	}
	
	/**
	 * The reverse lookup and the removal run under one lock, so the map cannot change between
	 * them.
	 */
	final synchronized void removeByKey(MessageKey key) {
		RemoteObject dto = findObject(key);
		handles.remove(dto);
	}
	
	/**
	 * Scans every entry linearly. Returns null when no object has the key.
	 */
	public synchronized RemoteObject findObject(MessageKey key) {
		RemoteObject remoteObject = null;
		
		Iterator<Map.Entry<RemoteObject, MessageKey>> entries = handles.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<RemoteObject, MessageKey> entry =  entries.next();
			if (entry.getValue().equals(key)) {
				remoteObject = entry.getKey();
				break;
			}
		}
		
		return remoteObject;
	}
	
	public synchronized MessageKey findKey(RemoteObject handle) {
		return handles.get(handle);
	}
	
	final synchronized void put(RemoteObject obj, MessageKey key) {
		handles.put(obj, key);
	}
	
	public HandleRegistry() {
		handles = new HashMap();
	}
}
