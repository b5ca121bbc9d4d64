package norsavia.core;

import com.dorrarex.components.io.IoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each connection of the loopback web server on its own daemon thread and closes the
 * running ones on shutdown.
 */
public final class ThreadConnectionManager implements ConnectionManager {
	private final List<ConnectionHandler> running = new ArrayList<>();

	@Override
	public final synchronized void remove(ConnectionHandler handler) {
		this.running.remove(handler);
	}

	@Override
	public final synchronized void execute(ConnectionHandler handler) {
		this.running.add(handler);
		Thread thread = new Thread(handler, "WebServerConnection");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public final synchronized void shutdown() {
		for (ConnectionHandler handler : new ArrayList<>(this.running)) {
			IoUtils.closeQuietly(handler.input);
			IoUtils.closeSocket(handler.socket);
		}
	}
}
