package norsavia.core;

import com.dorrarex.components.nanohttpd.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts a server request to HttpExchange for RequestHandler implementations.
 */
final class HttpRequestAdapter implements HttpExchange {
	private HttpRequest request;
	
	HttpRequestAdapter(final HttpRequest request) {
		this.request = request;
	}
	
	/**
	 * Codes unknown to the status table get a status with an empty description.
	 */
	private static HttpStatus statusFor(final int code) {
		final HttpStatus status = NanoHTTPD.Response.Status.lookup(code);
		if (status == null) {
			return new ErrorStatus("");
		}
		return status;
	}
	
	final NanoHTTPD.Response dispatch(final RequestHandler requestHandler) throws IOException {
		// Throws ClassCastException for a response not built by this adapter.
		return (BlockResponse)requestHandler.handle(this);
	}
	
	@Override
	public final String getUri() {
		return this.request.getUri();
	}
	
	@Override
	public final AccessibilityCallback respondText(final int statusCode, final String mimeType, final String text) throws IOException {
		byte[] array;
		if (text == null) {
			array = new byte[0];
		}
		else {
			array = text.getBytes("UTF-8");
		}
		// Length is in bytes, e.g. "é" is 2 bytes, not 1 char.
		return new BlockResponse(statusFor(statusCode), mimeType, new ByteArrayInputStream(array), array.length);
	}
	
	@Override
	public final AccessibilityCallback respondStream(final String mimeType, final InputStream stream, final long length) throws IOException {
		return new BlockResponse(statusFor(200), mimeType, stream, length);
	}
}
