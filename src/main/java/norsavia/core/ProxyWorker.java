package norsavia.core;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.webfilter.ProxySettings;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

/**
 * Listens on the local proxy address and hands each accepted connection to a ProxyConnectionHandler
 * on the executor.
 */
final class ProxyWorker extends Thread {
    private final ProxySettings settings;
    private final ExecutorService executor;
    private volatile ServerSocket serverSocket;

    ProxyWorker(ProxySettings settings, ExecutorService executor) {
        super("LocalProxy");
        setDaemon(true);
        this.settings = settings;
        this.executor = executor;
    }

    @Override
    public final void run() {
        ProxyEngine engine = this.settings.engine;
        try {
            this.serverSocket = new ServerSocket(engine.getPort(), 50, InetAddress.getByName(ProxySettings.ProxyData.LOCAL.getHost()));
        } catch (IOException e) {
            engine.notifyListening(false);
            return;
        }
        engine.notifyListening(true);
        try {
            while (!isInterrupted()) {
                Socket socket = this.serverSocket.accept();
                this.executor.execute(new ProxyConnectionHandler(socket, this.settings, this.executor));
            }
        } catch (IOException e) {
            // the socket was closed by shutdown
        } finally {
            IoUtils.closeQuietly(this.serverSocket);
        }
    }

    final void shutdown() {
        interrupt();
        IoUtils.closeQuietly(this.serverSocket);
    }

}
