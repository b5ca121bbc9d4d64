/*
 * Sets up a two-way byte relay between client and server. Depending on proxyMode, the request is
 * either forwarded to the server or answered with a 200 reply to the client.
 */
package norsavia.core;

import com.dorrarex.components.webfilter.Request;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;

final class TunnelHandler {
    static {
        RequestForwarder.class.getSimpleName();
    }

    static void tunnel(Request request, StreamPair clientStreams, StreamPair serverStreams, ExecutorService executorService) throws IOException {
        // In proxy mode the request itself goes to the server. Otherwise the client is told the
        // connection is established and the request is not sent on.
        if (request.requestLine.proxyMode) {
            request.writeTo(serverStreams.output);
        } else {
            clientStreams.output.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(Charset.defaultCharset()));
        }
        // Server-to-client bytes move on a pool thread, while client-to-server bytes move on the
        // calling thread, so tunnel returns only when that relay's run returns.
        executorService.execute(new StreamRelay(serverStreams.input, clientStreams.output));
        new StreamRelay(clientStreams.input, serverStreams.output).run();
    }
}
