package norsavia.core;

import android.content.Context;

import com.dorrarex.components.nanohttpd.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;

/**
 * Loopback HTTP server routing the restore callback, POSTs under the request path and block-page
 * files.
 */
public class WebFilterServer extends NanoHTTPD implements ServerController {
	private final ActivityLaunchHandler permissionReceiver;
	private final BlockPageResponder blockPageResponder;
	private final RestoreSettingsPage restoreHandler;
	private volatile boolean running;

	private static InetSocketAddress bindAddress() {
		try {
			// Port 0 lets the system choose a free port; getPort reports the bound one.
			return new InetSocketAddress(UrlUtils.getLoopbackAddress(), 0);
		}
		catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public WebFilterServer(final Context context, final RestoreSettingsPage restoreHandler) {
		super("KisWebServer", bindAddress());
		this.restoreHandler = restoreHandler;
		this.permissionReceiver = new ActivityLaunchHandler(context);
		this.blockPageResponder = new BlockPageResponder(context);
	}

	@Override
	public final void start() {
		if (this.running) {
			return;
		}
		try {
			// Set before starting so a second start call returns early. It is reset only if
			// starting throws IOException.
			this.running = true;
			super.startListening();
		}
		catch (IOException ex) {
			this.running = false;
		}
	}

	@Override
	public final void stop() {
		super.stopListening();
		// Cleared so that a later start listens again.
		this.running = false;
	}
	
	@Override
	public final int getPort() {
		// Running with no socket yet gives -1; not running gives 0.
		if (this.running) {
			if (super.serverSocket == null) {
				return -1;
			}
			return super.serverSocket.getLocalPort();
		}
		else {
			return 0;
		}
	}
	
	@Override
	public final NanoHTTPD.Response serve(final HttpRequest request) {
		try {
			final String uri = request.getUri();
			final NanoHTTPD.Method method = request.getMethod();
			final HttpRequestAdapter httpRequestAdapter = new HttpRequestAdapter(request);
			// The restore callback needs an exact path and GET; anything else there is 404.
			if (this.restoreHandler != null && uri.equals(RestoreSettingsPage.getCallbackPath())) {
				if (NanoHTTPD.Method.GET.equals(method)) {
					final NanoHTTPD.Response restoreResponse = httpRequestAdapter.dispatch(this.restoreHandler);
					if (restoreResponse != null) {
						return restoreResponse;
					}
				}
				return NotFoundResponse();
			}
			final String requestPath = "/" + ActivityLaunchHandler.requestPath;
			// Both the original and the lowercased request path are accepted as prefixes.
			if (!uri.startsWith(requestPath) && !uri.startsWith(requestPath.toLowerCase(Locale.getDefault()))) {
				if (uri.startsWith(BlockPageResponder.getPathPrefix())) {
					final NanoHTTPD.Response blockPageResponse = httpRequestAdapter.dispatch(this.blockPageResponder);
					if (blockPageResponse != null) {
						return blockPageResponse;
					}
				}
				return NotFoundResponse();
			}
			final NanoHTTPD.Method requestMethod = request.getMethod();
			NanoHTTPD.Response response = null;
			if (NanoHTTPD.Method.POST.equals(requestMethod)) {
				final Map<String, String> headers = request.getHeaders();
				InputStream inputStream = request.getBody();
				// A non-numeric length throws and yields a 500. A zero or negative length leaves
				// the body unlimited.
				final String contentLength = headers.get("content-length");
				if (contentLength != null) {
					final int length = Integer.parseInt(contentLength);
					if (length > 0) {
						inputStream = new LimitedInputStream(inputStream, length);
					}
				}
				if (this.permissionReceiver.processStream(inputStream)) {
					response = newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", "Ok");
				}
				else {
					response = NotFoundResponse();
				}
			}
			if (response != null) {
				return response;
			}
			return NotFoundResponse();
		}
		catch (Exception ex) {
			return newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR");
		}
	}

	private static NanoHTTPD.Response NotFoundResponse() {
		return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Not Found");
	}
}
