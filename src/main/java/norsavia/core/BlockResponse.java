package norsavia.core;

import com.dorrarex.components.nanohttpd.NanoHTTPD;

import java.io.InputStream;

/**
 * The single response type handlers may return, so dispatch can cast it.
 */
final class BlockResponse extends NanoHTTPD.Response implements AccessibilityCallback {
	BlockResponse(final HttpStatus httpStatus, final String mimeType, final InputStream inputStream, final long contentLength) {
		super(httpStatus, mimeType, inputStream, contentLength);
	}
}
