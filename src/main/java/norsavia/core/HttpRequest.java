package norsavia.core;

import com.dorrarex.components.nanohttpd.NanoHTTPD;

import java.io.InputStream;
import java.util.Map;

/**
 * A request received by the loopback web server. Header names are lowercase; the URI is the
 * request path without its query.
 */
public interface HttpRequest {
	String getUri();

	NanoHTTPD.Method getMethod();

	Map<String, String> getHeaders();

	InputStream getBody();
}
