package com.dorrarex.components.nanohttpd;

/**
 * Request methods of the loopback web server.
 */
public enum NanoHTTPD$Method {
	GET,
	POST,
	HEAD;

	/**
	 * Null for a method not listed.
	 */
	public static NanoHTTPD$Method lookup(String name) {
		for (NanoHTTPD$Method method : values()) {
			if (method.name().equalsIgnoreCase(name)) {
				return method;
			}
		}
		return null;
	}
}
