package norsavia.core;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * A parsed URL as the web filter sees it: scheme type, host, port, path parts and the URI itself.
 * A URL without a scheme is read as http.
 */
public final class Event {
    public static final int TYPE_HTTP = 1;
    public static final int TYPE_HTTPS = 2;
    public static final int TYPE_FTP = 3;
    public static final int TYPE_OTHER = 4;
    public static final int TYPE_FILE = 5;

    public final URI uri;
    public final int type;
    public final String host;
    public final int port;
    /** Path without the query. */
    public final String path;
    /** Path with the query, as a request line carries it to a server. */
    public final String relativePath;
    /** Host followed by the path, without the scheme and the query. */
    public final String hostAndPath;
    /** File system path of a file: URL, else null. */
    public final String localPath;
    private final String text;

    public Event(String url) throws MalformedURLException, URISyntaxException {
        String value = url.trim();
        if (!value.contains("://")) {
            value = "http://" + value;
        }
        URL parsed = new URL(value);
        this.text = value;
        this.uri = new URI(parsed.getProtocol(), parsed.getUserInfo(), parsed.getHost(), parsed.getPort(),
                parsed.getPath(), parsed.getQuery(), parsed.getRef());
        String scheme = parsed.getProtocol().toLowerCase();
        this.type = "http".equals(scheme) ? TYPE_HTTP : "https".equals(scheme) ? TYPE_HTTPS
                : "ftp".equals(scheme) ? TYPE_FTP : "file".equals(scheme) ? TYPE_FILE : TYPE_OTHER;
        this.host = parsed.getHost();
        this.port = parsed.getPort() != -1 ? parsed.getPort() : parsed.getDefaultPort();
        this.path = parsed.getPath().isEmpty() ? "/" : parsed.getPath();
        this.relativePath = parsed.getQuery() == null ? this.path : this.path + "?" + parsed.getQuery();
        this.hostAndPath = this.host + this.path;
        this.localPath = this.type == TYPE_FILE ? parsed.getPath() : null;
    }

    public String getHost() {
        return host;
    }

    @Override
    public String toString() {
        return text;
    }
}
