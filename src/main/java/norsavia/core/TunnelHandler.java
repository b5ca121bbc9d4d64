package norsavia.core;

import com.dorrarex.components.webfilter.Request;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;

final class TunnelHandler {
    static {
        RequestForwarder.class.getSimpleName();
    }

    static void tunnel(Request request, StreamPair streamPair, StreamPair streamPair2, ExecutorService executorService) throws IOException {
        if (request.requestLine.proxyMode) {
            request.writeTo(streamPair2.output);
        } else {
            streamPair.output.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(Charset.defaultCharset()));
        }
        executorService.execute(new StreamRelay(streamPair2.input, streamPair.output));
        new StreamRelay(streamPair.input, streamPair2.output).run();
    }
}
