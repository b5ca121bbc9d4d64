/*
 * Serves one accepted client socket, reading requests one after another from the same streams for
 * as long as each request is keep-alive. Each request is first offered to the settings' local
 * handler. Otherwise its parsed target either streams a local file back to the client, or opens a
 * socket to the target host, or to the upstream proxy when one is configured. For that socket it
 * hands both stream pairs to TunnelHandler for CONNECT or to RequestForwarder for other methods.
 * Client streams persist across iterations and close once at the end, while each upstream socket
 * lives for a single request.
 */
package norsavia.core;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.io.StreamUtils;
import com.dorrarex.components.webfilter.ConnectionClosedException;
import com.dorrarex.components.webfilter.ProxySettings;
import com.dorrarex.components.webfilter.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;

/**
 * A Runnable so each accepted connection can run on its own thread; the executor it holds is used
 * only by passing it on to tunnelling.
 */
class ProxyConnectionHandler
implements Runnable {
    private final Socket clientSocket;
    private final ProxySettings settings;
    /**
     * Captured once at construction, and here only its nullness is used, to tell Request whether
     * requests arrive in proxy form; the forwarding branch reads the address from settings again.
     */
    private final InetSocketAddress proxyAddress;
    private final ExecutorService executor;

    ProxyConnectionHandler(Socket socket, ProxySettings proxySettings, ExecutorService executorService) {
        this.clientSocket = socket;
        this.settings = proxySettings;
        this.executor = executorService;
        this.proxyAddress = proxySettings.getProxyAddress();
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            this.clientSocket.setKeepAlive(true);
            inputStream = this.clientSocket.getInputStream();
            outputStream = this.clientSocket.getOutputStream();
            Request request;
            do {
                // Each iteration parses the next request from the shared client input, and any
                // exception thrown while parsing reaches the outer catch and closes the
                // connection.
                request = new Request(inputStream, this.proxyAddress != null);
                // a result of 1 ends the processing of this connection
                if (this.settings.handleLocally(request, outputStream) == 1) break;
                // Wraps the client streams so the file, tunnel and forward paths all write
                // responses through the same pair.
                StreamPair streamPair = new StreamPair(inputStream, outputStream);
                Event event = request.requestLine.uri;
                if (event.type == 5) {
                    // the request points to a local file
                    OutputStream fileOutput = streamPair.output;
                    File file = new File(event.localPath);
                    // When the file is missing nothing is written, and the loop goes straight to
                    // the keep-alive check.
                    if (file.exists()) {
                        FileInputStream fileInputStream;
                        try {
                            // An IOException propagates and ends the connection, while any other
                            // exception jumps to the loop condition without a response.
                            fileInputStream = new FileInputStream(file);
                        }
                        catch (IOException e) {
                            throw e;
                        }
                        catch (Exception exception) {
                            continue;
                        }
                        try {
                            String contentType = URLConnection.guessContentTypeFromStream(fileInputStream);
                            // The status line and headers are written only when a content type was
                            // guessed; otherwise the file bytes are copied with no header.
                            if (contentType != null) {
                                fileOutput.write(String.format("HTTP/1.1 200 OK\nContent-Type: %s; Date: Wed, 30 Nov 2011 12:38:20 GMT\nConnection: close\n\n", contentType).getBytes(Charset.defaultCharset()));
                            }
                            StreamUtils.copy(fileInputStream, fileOutput);
                        }
                        catch (IOException e) {
                            throw e;
                        }
                        catch (Exception exception) {
                            // ignored
                        }
                        finally {
                            // Releases the file handle before the next request, even when the copy
                            // failed.
                            fileInputStream.close();
                        }
                    }
                } else {
                    Socket socket = null;
                    InputStream serverInput = null;
                    OutputStream serverOutput = null;
                    try {
                        Event target = request.requestLine.uri;
                        InetSocketAddress inetSocketAddress = this.settings.getProxyAddress();
                        // With no upstream proxy, the target host is resolved directly and joined
                        // to the URI's port; with one, every non-local request connects to the
                        // proxy address instead.
                        if (inetSocketAddress == null) {
                            InetAddress inetAddress = InetAddress.getByName(target.getHost());
                            inetSocketAddress = new InetSocketAddress(inetAddress, target.port);
                        }
                        Socket connectedSocket = new Socket(inetSocketAddress.getAddress(), inetSocketAddress.getPort());
                        connectedSocket.setKeepAlive(true);
                        // Disables Nagle batching so small relayed writes go out without waiting.
                        connectedSocket.setTcpNoDelay(true);
                        socket = connectedSocket;
                        serverInput = socket.getInputStream();
                        serverOutput = socket.getOutputStream();
                        StreamPair serverStreams = new StreamPair(serverInput, serverOutput);
                        // Only the tunnel path receives the executor.
                        if (request.requestLine.method == Request.Method.CONNECT) {
                            TunnelHandler.tunnel(request, streamPair, serverStreams, this.executor);
                        } else {
                            RequestForwarder.forward(request, streamPair, serverStreams);
                        }
                    }
                    catch (ConnectionClosedException connectionClosedException) {
                        // the peer closed the connection
                    }
                    catch (UnknownHostException unknownHostException) {
                        // An unresolvable host gets a fixed 404 on the client stream, and the loop
                        // still continues if the request was keep-alive.
                        streamPair.output.write("HTTP/1.1 404 Not found\nContent-Type: text/html; Date: Wed, 30 Nov 2011 12:38:20 GMT\nConnection: close\n\n404 Not found".getBytes(Charset.defaultCharset()));
                    }
                    catch (IOException e) {
                        // IOExceptions end the whole client connection after the finally releases
                        // the upstream side, whereas other throwables are swallowed so the next
                        // request can be read.
                        throw e;
                    }
                    catch (Throwable throwable) {
                        // ignored
                    }
                    finally {
                        // Upstream resources belong to one request and are released before the
                        // next request is parsed.
                        IoUtils.closeQuietly(serverOutput);
                        IoUtils.closeQuietly(serverInput);
                        IoUtils.closeSocket(socket);
                    }
                }
            } while (request.isKeepAlive());
        }
        catch (Exception exception) {
            // the connection is closed below
        }
        finally {
            // Client streams and socket are closed only here, once the loop ends or an exception
            // escapes.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeSocket(this.clientSocket);
        }
    }
}
