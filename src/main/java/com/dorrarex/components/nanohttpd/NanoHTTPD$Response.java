package com.dorrarex.components.nanohttpd;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import norsavia.core.HttpStatus;

/**
 * A response of the loopback web server: status, MIME type and a body of the given length (a
 * negative length sends the stream to its end).
 */
public class NanoHTTPD$Response {
	private final HttpStatus status;
	private final String mimeType;
	private final InputStream data;
	private final long contentLength;

	public NanoHTTPD$Response(HttpStatus status, String mimeType, InputStream data, long contentLength) {
		this.status = status;
		this.mimeType = mimeType;
		this.data = data;
		this.contentLength = contentLength;
	}

	/**
	 * Writes the response and closes the body stream; the connection is closed afterwards.
	 */
	public final void send(OutputStream outputStream) throws IOException {
		try {
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			StringBuilder builder = new StringBuilder("HTTP/1.1 ").append(status.getDescription()).append("\r\n");
			if (mimeType != null) {
				builder.append("Content-Type: ").append(mimeType).append("\r\n");
			}
			if (contentLength >= 0) {
				builder.append("Content-Length: ").append(contentLength).append("\r\n");
			}
			builder.append("Connection: close\r\n\r\n");
			head.write(builder.toString().getBytes(Charset.forName("UTF-8")));
			outputStream.write(head.toByteArray());
			if (data != null) {
				if (contentLength >= 0) {
					StreamUtils.copy(data, outputStream, contentLength);
				} else {
					StreamUtils.copy(data, outputStream);
				}
			}
			outputStream.flush();
		} finally {
			IoUtils.closeQuietly(data);
		}
	}
}
