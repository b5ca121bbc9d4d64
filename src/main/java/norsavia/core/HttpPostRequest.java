/*
 * Sends one JSON body by HTTP POST and stores the response code, message and headers, plus the
 * body text when the status is 200, for later getters. initialize opens the connection that
 * perform uses, so initialize must run first. configure must be called before initialize, because
 * headers are copied onto the connection only there. execute and isReady do no network work
 * themselves; they hand this object to the executor's async or sync method.
 */
package norsavia.core;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

final class HttpPostRequest implements Task2 {
    private static final String TAG;
    int responseCode;
    Map<String, List<String>> responseHeaders;
    String responseMessage;
    String responseBody;
    /**
     * Null until the first configure call. These headers are applied after the defaults in
     * initialize, so an entry with the same name replaces a default.
     */
    Map<String, String> requestHeaders;
    HttpURLConnection connection;
    private final HttpRequestTask executor;
    final String url;
    final String body;

    static {
        TAG = HttpPostRequest.class.getSimpleName();
    }

    HttpPostRequest(HttpRequestTask executor, String url, String body) {
        super();
        this.executor = executor;
        this.url = url;
        this.body = body;
    }

    void perform() throws IOException {
        try {
            this.connection.setDoOutput(true);
            byte[] bodyBytes = this.body.getBytes("UTF-8");
            // The length is that of the UTF-8 bytes, not of the string, so a body of "é" counts 2;
            // fixed-length mode sends that exact Content-Length without buffering the body.
            this.connection.setFixedLengthStreamingMode(bodyBytes.length);
            OutputStream outputStream = this.connection.getOutputStream();
            try {
                outputStream.write(bodyBytes);
            } finally {
                outputStream.close();
            }

            // getResponseCode completes the exchange; the message and headers are read after it.
            this.responseCode = this.connection.getResponseCode();
            this.responseMessage = this.connection.getResponseMessage();
            this.responseHeaders = this.connection.getHeaderFields();
            // Only a 200 reply has its body read; any other code leaves responseBody unchanged,
            // while code, message and headers are still stored.
            if(this.responseCode == 200) {
                InputStream inputStream = new BufferedInputStream(this.connection.getInputStream());
                try {
                    // Decodes the reply with the platform default charset, not the UTF-8 used for
                    // the request.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
                    try {
                        StringBuilder builder = new StringBuilder();
                        String responseLine;
                        // readLine drops line terminators, so "a\nb" is stored as "ab".
                        for(responseLine = reader.readLine(); responseLine != null; responseLine = reader.readLine()) {
                            builder.append(responseLine);
                        }

                        this.responseBody = builder.toString();
                    } catch(IOException e) {
                        // the body stays unset when reading fails
                    } finally {
                        reader.close();
                    }
                } finally {
                    inputStream.close();
                }
            }
        } finally {
            // Disconnects even when writing or reading throws; the IOException still reaches the
            // caller.
            this.connection.disconnect();
        }
    }

    void initialize(SslSocketFactoryProvider socketFactory) throws GeneralSecurityException, IOException {
        // URI.create throws IllegalArgumentException on a malformed URL; the connection is wrapped
        // for Firebase Performance monitoring.
        this.connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(URI.create(this.url).toURL().openConnection());
        // A plain http URL (the local stub server) has no TLS to configure.
        if (this.connection instanceof HttpsURLConnection) {
            socketFactory.applySslSocketFactory((HttpsURLConnection) this.connection);
        }
        // Timeouts are static values on HttpRequestTask, shared by every request.
        this.connection.setConnectTimeout(HttpRequestTask.connectTimeout);
        this.connection.setReadTimeout(HttpRequestTask.readTimeout);
        this.connection.setRequestProperty("User-Agent", "KAV Mobile");
        this.connection.setRequestProperty("Accept", "*/*");
        this.connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if(this.requestHeaders != null) {
            for(Map.Entry<String, String> header : this.requestHeaders.entrySet()) {
                this.connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    @Override  // norsavia.core.Task2
    public boolean execute() {
        return this.executor.executeAsync(this);
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return this.responseHeaders;
    }

    public String getResponseMessage() {
        return this.responseMessage;
    }

    @Override  // norsavia.core.Task2
    public void configure(String name, String value) {
        if(this.requestHeaders == null) {
            this.requestHeaders = new HashMap<>();
        }

        // A second call with the same name overwrites the earlier value.
        this.requestHeaders.put(name, value);
    }

    @Override  // norsavia.core.Task2
    public boolean isReady() {
        // Runs the request through the executor's synchronous path and returns its result.
        return this.executor.executeSync(this);
    }

    public String getResponseBody() {
        return this.responseBody;
    }
}
