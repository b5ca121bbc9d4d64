package norsavia.core;

import com.dorrarex.components.webfilter.Request;

import java.io.OutputStream;

/**
 * A handler of the requests that reach the local proxy. It returns 1 when it has answered the
 * request itself (the connection ends), 2 when the request goes on to its server.
 */
public interface ProxyRequestHandler {
    int handleRequest(Request request, OutputStream outputStream);
}
