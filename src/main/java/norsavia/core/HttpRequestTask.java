/*
 * Runs one HttpPostRequest at a time, either on the calling thread or on a new thread, and reports
 * each run's outcome to the ProxyListener as a ServerResponse. The running flag blocks new
 * requests until cleanup clears it. readChars supplies the input source and buffer from which each
 * run builds its SslSocketFactoryProvider. Codes: 0 success, -2 cancelled, -3 non-200 response,
 * missing body or general failure, -4 SSL failure, -5 failure inside perform.
 */
package norsavia.core;

import com.dorrarex.components.io.InputSource;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLException;

final class HttpRequestTask implements Runnable, CancellableTask {
    private static final String TAG = HttpRequestTask.class.getSimpleName();
    static int connectTimeout = 30000;
    static int readTimeout = 30000;

    private final ProxyListener listener;
    private final AtomicBoolean running = new AtomicBoolean(false);

    // HTTP state
    private InputSource ioFactory;
    private char[] buffer;
    private SslSocketFactoryProvider connection;
    private HttpPostRequest exchange;

    public HttpRequestTask(ProxyListener listener) {
        this.listener = listener;
    }

    final boolean executeSync(HttpPostRequest request) {
        // compareAndSet lets only one request start; while one is active this returns false
        // without queueing.
        if (running.compareAndSet(false, true)) {
            this.exchange = request;
            // Runs on the caller's thread; true means the request started, not that it succeeded,
            // since the outcome goes to the listener.
            run();
            return true;
        }
        return false;
    }

    private void cleanup() {
        try {
            if (connection != null) {
                connection = null;
            }
        } catch (Exception ignored) {
        }
        // Clearing the flag is what allows the next executeSync or executeAsync to start.
        running.set(false);
    }

    final boolean executeAsync(HttpPostRequest request) {
        if (running.compareAndSet(false, true)) {
            this.exchange = request;
            Thread worker = new Thread(this);
            worker.start();
            return true;
        }
        return false;
    }

    @Override
    public boolean cancel() {
        // Only an active request can be cancelled; cancelling clears the running flag and reports
        // -2 to the listener.
        if (!running.get()) {
            return false;
        }
        cleanup();
        listener.onProxyChanged(new ServerResponse(-2, null, 0, null));
        return true;
    }

    @Override
    public synchronized void run() {
        int errorCode = 0;
        // code reported for a failure that is not an SSL error
        int failureCode = -3;
        String message;

        try {
            if (connection == null) {
                connection = new SslSocketFactoryProvider(ioFactory, buffer);
            }
            exchange.initialize(connection);
            try {
                exchange.perform();
            } catch (Exception e) {
                failureCode = -5;
                listener.onProxyChanged(new ServerResponse(-5, e.getMessage(), 0, null));
                cleanup();
                return;
            }

            // A non-200 status reports -3 along with the status code and headers.
            if (exchange.getResponseCode() != 200) {
                message = "Error response: " + exchange.getResponseMessage();
                listener.onProxyChanged(new ServerResponse(-3, message, exchange.getResponseCode(), exchange.getResponseHeaders()));
                cleanup();
                return;
            }

            message = exchange.getResponseBody();
            // On success, errorCode stays 0 and the body is sent as the message.
            if (message == null) {
                errorCode = -3;
                message = "HttpEntity is null";
            }
        } catch (Exception e) {
            // For example, an SSLException during initialize reports -4, while any other exception
            // reports -3.
            errorCode = e instanceof SSLException ? -4 : failureCode;
            message = e.toString();
        }

        cleanup();
        listener.onProxyChanged(new ServerResponse(errorCode, message, exchange.getResponseCode(), exchange.getResponseHeaders()));
    }

    @Override
    public Task2 findEntry(String serverAddress, String authToken) {
        // Builds a request without running it; returns null when either argument is null.
        if (serverAddress != null && authToken != null) {
            return new HttpPostRequest(this, serverAddress, authToken);
        }
        return null;
    }

    @Override
    public boolean isValid(String serverAddress, String authToken) {
        // Runs the request synchronously; returns false when either argument is null or another
        // request is already running.
        return serverAddress != null && authToken != null && executeSync(new HttpPostRequest(this, serverAddress, authToken));
    }

    @Override
    public boolean isPreferred(String address, String token) {
        if (address != null && token != null) {
            // Same checks as isValid, but the request runs on a new thread.
            return executeAsync(new HttpPostRequest(this, address, token));
        }
        return false;
    }

    @Override
    public void readChars(InputSource source, char[] buffer) {
        // Stored for the connection that the next run builds.
        this.ioFactory = source;
        this.buffer = buffer;
    }
}
