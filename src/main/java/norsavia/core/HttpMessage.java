/*
 * Reads an HTTP start line and headers through a 1024-byte buffer, then derives keep-alive,
 * Content-Length and chunked framing from those headers. Subclasses read any body from the same
 * buffered stream. writeTo sends only the start line and headers.
 */
package norsavia.core;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.webfilter.ConnectionClosedException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class HttpMessage {
    protected final InputStream input;
    protected final String startLine;
    protected final HttpHeaders headers;
    protected final int contentLength;
    final boolean chunked;
    protected boolean keepAlive;
    public static final byte[] CRLF;

    protected HttpMessage(InputStream inputStream) throws IOException {
        // The buffer may already hold body bytes after the headers are parsed, so any body must be
        // read from this.input and not from the raw stream.
        this.input = new BufferedInputStream(inputStream, 1024);
        this.startLine = IoUtils.readLine(this.input);
        // A stream that ends before any start line means the peer closed the connection.
        if (this.startLine == null) {
            throw new ConnectionClosedException();
        }
        this.headers = new HttpHeaders(this.input);
        // getHeader returns "" for an absent header, so a message with neither Connection nor
        // Proxy-Connection set to close stays keep-alive.
        this.keepAlive = !this.getHeader("Connection").equalsIgnoreCase("Close") && !this.getHeader("Proxy-Connection").equalsIgnoreCase("Close");
        String contentLengthValue = this.getHeader("Content-Length");
        // An absent header gives -1. A non-numeric value makes parseInt throw
        // NumberFormatException out of the constructor.
        this.contentLength = contentLengthValue.length() > 0 ? Integer.parseInt(contentLengthValue) : -1;
        // A Content-Length header takes precedence, so chunked is set only when it is absent.
        this.chunked = this.contentLength == -1 && this.getHeader("Transfer-Encoding").equalsIgnoreCase("chunked");
    }

    /**
     * Returns the last value when a name repeats, so Content-Length "5" followed by "7" gives "7".
     * An absent name gives "".
     */
    public String getHeader(String name) {
        ArrayList<HeaderEntry> entries;
        if (this.headers.contains(name)) {
            entries = this.headers.headersByName.get(name);
            if (entries != null) {
                HeaderEntry headerEntry = entries.get(entries.size() - 1);
                return headerEntry.value;
            }
            return null;
        }
        return "";
    }

    public void writeTo(OutputStream outputStream) throws IOException {
        // Start line and headers are collected in memory so they go out in one write, followed by
        // a flush.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(this.startLine.getBytes(Charset.defaultCharset()));
        byteArrayOutputStream.write(CRLF);
        this.headers.writeTo(byteArrayOutputStream);
        outputStream.write(byteArrayOutputStream.toByteArray());
        outputStream.flush();
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    static {
        HttpMessage.class.getSimpleName();
        CRLF = "\r\n".getBytes(Charset.defaultCharset());
    }
}
