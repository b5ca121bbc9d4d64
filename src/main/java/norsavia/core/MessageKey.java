package norsavia.core;

import com.dorrarex.components.utils.HashUtils;

/**
 * Identifies a dispatcher or handle by id and direction. The fields are mutable, so a key must not
 * change while it is stored in a hash map.
 */
public final class MessageKey {
	public int id;
	public boolean incoming;
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Matching is by class name, not by Class identity.
		if (obj == null || !MessageKey.class.getName().equals(obj.getClass().getName()))
			return false;
		MessageKey other = (MessageKey) obj;
		if (other.id != id || other.incoming != incoming)
			return false;
		return true;
	}
	
	@Override
	public final int hashCode() {
		// The hash covers both fields that equals compares.
		int hash = 23;
		hash = HashUtils.combineHash(hash, incoming ? 1 : 0);
		hash = HashUtils.combineHash(hash, id);
		return hash;
	}
	
	public MessageKey(int id, boolean incoming) {
		set(id, incoming);
	}
	
	public final void set(int id, boolean incoming) {
		this.id = id;
		this.incoming = incoming;
	}
}
