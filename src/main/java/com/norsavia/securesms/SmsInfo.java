package com.norsavia.securesms;

import com.dorrarex.components.utils.HashUtils;
import com.dorrarex.components.utils.annotations.PublicAPI;

import java.util.Arrays;

@PublicAPI
public final class SmsInfo {

	private final String body;
	private final long dateTime;
	private final String phoneNumber;
	private final boolean incoming;
	private final byte[] data;

	/**
	 * Class Constructor
	 * @param dateTime sms date/time
	 * @param phoneNumber sms phone number
	 * @param body sms body
	 */
	public SmsInfo(final long dateTime, final String phoneNumber, final String body) {
		this.dateTime = dateTime;
		this.phoneNumber = phoneNumber;
		this.body = body;
		// This form always describes an outgoing message with no data.
		this.incoming = false;
		this.data = null;
	}

	/**
	 * Class Constructor
	 * @param dateTime sms date/time
	 * @param phoneNumber sms phone number
	 * @param body sms body
	 * @param incoming true if sms is income, false if sms is outcome
     * @param data array of bytes
	 */
	public SmsInfo(final long dateTime, final String phoneNumber, final String body, final boolean incoming, final byte[] data) {
		this.dateTime = dateTime;
		this.phoneNumber = phoneNumber;
		this.body = body;
		this.incoming = incoming;
		// The array is copied, so later changes by the caller do not affect this message.
		this.data = data != null ? Arrays.copyOf(data, data.length) : null;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		boolean retValue = false;
		if (obj instanceof SmsInfo) {
			SmsInfo secondOne =(SmsInfo)obj;
			// Times within 10 seconds count as equal, e.g. 1000 and 9000. This is not transitive:
			// 0≈6000 and 6000≈12000, but 0≠12000.
			retValue = Math.abs(secondOne.dateTime - dateTime) < 10000 &&  // Only 10 seconds
						secondOne.phoneNumber.equals(phoneNumber) &&
						secondOne.body.equals(body) && 
						secondOne.incoming == incoming;
		}
		
		return	retValue;
	}

	/** Return sms data */
	public final byte[] getData() {
		return data;
	}
	
	/** Return sms body */
	public final String getSmsBody() {
		return body;
	}
	
	/** Return sms date/time value */
	public final long getSmsDateTime() {
		return dateTime;
	}
	
	/** Return sms phone number */
	public final String getSmsPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public final int hashCode() {
		int code = 23;
		code = HashUtils.combineHash(code, phoneNumber.hashCode());
		// The time is left out: equals() takes times up to 10 seconds apart as equal.
		code = HashUtils.combineHash(code, body.hashCode());
		code = HashUtils.combineHash(code, incoming ? 1 : 0);
		return code;
	}

	/** Return true if sms is incoming */
	public final boolean isIncoming() {
		return incoming;
	}

}
