package com.dorrarex.components.nanohttpd;

import norsavia.core.HttpStatus;

/**
 * The response statuses the loopback web server answers with.
 */
public enum NanoHTTPD$Response$Status implements HttpStatus {
	OK(200, "OK"),
	BAD_REQUEST(400, "Bad Request"),
	NOT_FOUND(404, "Not Found"),
	INTERNAL_ERROR(500, "Internal Server Error");

	private final int code;
	private final String text;

	NanoHTTPD$Response$Status(int code, String text) {
		this.code = code;
		this.text = text;
	}

	@Override
	public final String getDescription() {
		return code + " " + text;
	}

	/**
	 * Null for a code not listed.
	 */
	public static NanoHTTPD$Response$Status lookup(int code) {
		for (NanoHTTPD$Response$Status status : values()) {
			if (status.code == code) {
				return status;
			}
		}
		return null;
	}
}
