/*
 * Sends a request to the server, reads the response and writes it to the client. It forces the
 * connection closed when the body has no framed length.
 */
package norsavia.core;

import com.dorrarex.components.webfilter.Request;

import java.io.IOException;

final class RequestForwarder {
    private RequestForwarder() {
    }

    static void forward(Request request, StreamPair clientStreams, StreamPair serverStreams) throws IOException {
        request.writeTo(serverStreams.output);
        HttpResponse httpResponse = new HttpResponse(serverStreams.input, request);
        // The server's Connection header is dropped so the proxy decides the client connection's
        // fate.
        httpResponse.headers.remove("Connection");
        // Without chunking or Content-Length, the body ends only when the stream ends, so the
        // client and request are told not to keep the connection.
        if (!httpResponse.chunked && !httpResponse.headers.contains("Content-Length") && httpResponse.hasBody()) {
            httpResponse.headers.add("Connection", "Close");
            request.keepAlive = false;
        }
        httpResponse.writeTo(clientStreams.output);
    }
}
