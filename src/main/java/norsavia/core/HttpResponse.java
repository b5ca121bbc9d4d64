/*
 * Reads a server response to a given request and writes it on to another stream. The headers go
 * first, then the body by one of three framings. A chunked body is re-sent chunk by chunk,
 * followed by any trailer headers. A fixed length copies exactly that many bytes. With no length
 * the rest of the stream is copied without a byte limit. hasBody uses the request method and
 * status code to decide whether a non-chunked body is sent at all.
 */
package norsavia.core;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.io.StreamUtils;
import com.dorrarex.components.webfilter.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

final class HttpResponse
extends HttpMessage {
    private final Request request;
    /**
     * Holds 0 when the status line cannot be parsed.
     */
    private final int statusCode;

    HttpResponse(InputStream inputStream, Request request) throws IOException {
        super(inputStream);
        if (request == null) {
            throw new NullPointerException();
        }
        this.request = request;
        this.statusCode = this.parseStatusCode();
    }

    /**
     * Re-emits the size in lowercase hex with no extensions, so "1A" is written as "1a" and
     * returns 26. A line that is not bare hex, or a null line at end of stream, becomes an
     * IOException.
     */
    private int writeChunk(OutputStream outputStream) throws IOException {
        String line = IoUtils.readLine(this.input);
        try {
            int chunkSize = Integer.parseInt(line.trim(), 16);
            outputStream.write(Integer.toHexString(chunkSize).getBytes(Charset.defaultCharset()));
            outputStream.write(CRLF);
            return chunkSize;
        }
        catch (Exception exception) {
            throw new IOException("Invalid chunk size");
        }
    }

    private int parseStatusCode() {
        int code;
        code = 0;
        try {
            // Takes the second space-separated token, so "HTTP/1.1 404 Not Found" gives 404.
            code = Integer.parseInt(this.startLine.split(" ")[1]);
        }
        catch (RuntimeException runtimeException) {
            // an unparsable status line yields 0
        }
        return code;
    }

    final boolean hasBody() {
        // HEAD responses, 1xx, 204 and 304 carry no body. A status of 0 is treated as having one.
        return this.request.requestLine.method != Request.Method.HEAD && (this.statusCode < 100 || this.statusCode >= 200) && this.statusCode != 204 && this.statusCode != 304;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        super.writeTo(outputStream);
        if (this.chunked) {
            InputStream inputStream = this.input;
            while (true) {
                int chunkSize = 0;
                // A zero size has already been written, and it ends the loop before the trailers.
                if ((chunkSize = this.writeChunk(outputStream)) <= 0) break;
                StreamUtils.copy(inputStream, outputStream, chunkSize);
                // Skips the CRLF that follows the chunk data in the input, and a fresh CRLF is
                // written in its place.
                IoUtils.readLine(inputStream);
                outputStream.write(HttpMessage.CRLF);
            }
            // Trailer lines are parsed as headers and written with the blank line that ends the
            // message.
            new HttpHeaders(inputStream).writeTo(outputStream);
            return;
        } else {
            if (!this.hasBody()) return;
            if (this.contentLength > 0) {
                StreamUtils.copy(this.input, outputStream, this.contentLength);
                return;
            } else {
                // A Content-Length of 0 sends nothing more. The remaining case, -1, copies with no
                // byte limit.
                if (this.contentLength == 0) {
                    return;
                }
                StreamUtils.copy(this.input, outputStream);
                return;
            }
        }
    }
}
