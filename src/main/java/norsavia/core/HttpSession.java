package norsavia.core;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.nanohttpd.NanoHTTPD;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads one request from a connection of the loopback web server, has the server answer it and
 * writes the answer; the connection is closed after each answer.
 */
public final class HttpSession implements HttpRequest {
	private final NanoHTTPD server;
	private final TempFileManager tempFileManager;
	private final InputStream input;
	private final OutputStream output;
	private final InetAddress remoteAddress;
	private String uri;
	private NanoHTTPD.Method method;
	private final Map<String, String> headers = new HashMap<>();

	public HttpSession(NanoHTTPD server, TempFileManager tempFileManager, InputStream input, OutputStream output, InetAddress remoteAddress) {
		this.server = server;
		this.tempFileManager = tempFileManager;
		this.input = new BufferedInputStream(input, 8192);
		this.output = output;
		this.remoteAddress = remoteAddress;
	}

	public final void handleRequest() throws IOException {
		String requestLine = IoUtils.readLine(this.input);
		if (requestLine == null) {
			throw new SocketException("Connection closed by peer");
		}
		String[] parts = requestLine.trim().split("\\s+");
		NanoHTTPD.Response response;
		if (parts.length < 2) {
			response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "Bad request");
		} else {
			this.method = NanoHTTPD.Method.lookup(parts[0]);
			int query = parts[1].indexOf('?');
			this.uri = query < 0 ? parts[1] : parts[1].substring(0, query);
			this.headers.clear();
			String line;
			while ((line = IoUtils.readLine(this.input)) != null) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					this.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
				}
			}
			response = this.server.serve(this);
			if (response == null) {
				response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Not Found");
			}
		}
		response.send(this.output);
		this.output.close();
	}

	@Override
	public final String getUri() {
		return this.uri;
	}

	@Override
	public final NanoHTTPD.Method getMethod() {
		return this.method;
	}

	@Override
	public final Map<String, String> getHeaders() {
		return this.headers;
	}

	@Override
	public final InputStream getBody() {
		return this.input;
	}
}
