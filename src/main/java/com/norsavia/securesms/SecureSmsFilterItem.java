/*
 * Wraps a phone number, held in an inner implementation object, as a serializable SMS filter
 * entry. Equality and hash code depend only on that number, so collections treat two entries with
 * the same number as the same entry.
 */
package com.norsavia.securesms;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.dorrarex.components.utils.StringUtils2;

import java.io.Serializable;

@PublicAPI
public final class SecureSmsFilterItem implements Serializable {

	public SecureSmsFilterItem(String phoneNumber) {
		this.mImpl = new SecureSmsFilterItemImpl(phoneNumber);
	}

	private static final long serialVersionUID = 1L;

	private final SecureSmsFilterItemImpl mImpl;

	@Override
	public final boolean equals(Object o) {
		if (o instanceof SecureSmsFilterItem) {
			SecureSmsFilterItem item = (SecureSmsFilterItem) o;
			return StringUtils2.areEqual(item.getPhoneNumber(), this.getPhoneNumber());
		}
		return false;
	}

	public final String getPhoneNumber() {
		return mImpl.getPhoneNumber();
	}

	@Override
	public final int hashCode() {
		// A null phone number hashes to 0, which keeps this consistent with equals.
		return this.getPhoneNumber() != null ? this.getPhoneNumber().hashCode() : 0;
	}

}
