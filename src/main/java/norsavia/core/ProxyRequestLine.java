/*
 * Parses an HTTP request line into method, target and version, and rebuilds it for sending on. The
 * whole line must match, only GET, CONNECT, POST and HEAD are accepted, and the target is
 * normalized before Event parses it.
 */
package norsavia.core;

import com.dorrarex.components.webfilter.Request;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProxyRequestLine {
    /**
     * Case-insensitive, the target is optional, and the version needs single digits, e.g. "GET /a
     * HTTP/1.1" gives GET, /a and HTTP/1.1.
     */
    private static final Pattern REQUEST_LINE_PATTERN = Pattern.compile("(\\w+)\\s+(\\S+)?\\s?(HTTP\\/\\d{1}\\.\\d{1})", Pattern.CASE_INSENSITIVE);
    private final String methodName;
    public final Request.Method method;
    public final Event uri;
    private final String httpVersion;
    final boolean proxyMode;

    public ProxyRequestLine(String line, boolean proxyMode) throws MalformedURLException, URISyntaxException {
        Matcher matcher = REQUEST_LINE_PATTERN.matcher(line);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Failed to parse request: " + line);
        }
        this.methodName = matcher.group(1);
        this.method = this.methodName.equalsIgnoreCase("GET") ? Request.Method.GET : (this.methodName.equalsIgnoreCase("CONNECT") ? Request.Method.CONNECT : (this.methodName.equalsIgnoreCase("POST") ? Request.Method.POST : (this.methodName.equalsIgnoreCase("HEAD") ? Request.Method.HEAD : null)));
        if (this.method == null) {
            throw new UnsupportedOperationException("Method " + this.methodName + " is not supported");
        }
        String target = matcher.group(2);
        if (this.method == Request.Method.CONNECT) {
            target = "https://" + target;
        } else if (target.startsWith("http://mobile.proxy.example")) {
            target = target.replace("http://mobile.proxy.example", "file://");
        }
        this.uri = new Event(target);
        this.httpVersion = matcher.group(3);
        this.proxyMode = proxyMode;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(this.methodName).append(" ");
        // In proxy mode, CONNECT is written as host:port and other methods as the full URI;
        // otherwise only the relative path is written.
        stringBuilder.append(this.proxyMode ? (this.method == Request.Method.CONNECT ? this.uri.host + ":" + this.uri.port : this.uri.toString()) : this.uri.relativePath).append(" ");
        stringBuilder.append(this.httpVersion);
        return stringBuilder.toString();
    }
}
