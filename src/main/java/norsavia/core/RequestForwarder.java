package norsavia.core;

import com.dorrarex.components.webfilter.Request;

import java.io.IOException;

final class RequestForwarder {
    static {
        RequestForwarder.class.getSimpleName();
    }

    private RequestForwarder() {
    }

    static void forward(Request request, StreamPair streamPair, StreamPair streamPair2) throws IOException {
        request.writeTo(streamPair2.output);
        HttpResponse httpResponse = new HttpResponse(streamPair2.input, request);
        httpResponse.headers.remove("Connection");
        if (!httpResponse.chunked && !httpResponse.headers.contains("Content-Length") && httpResponse.hasBody()) {
            httpResponse.headers.add("Connection", "Close");
            request.keepAlive = false;
        }
        httpResponse.writeTo(streamPair.output);
    }
}
