package com.dorrarex.components.nanohttpd;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

import norsavia.core.ConnectionHandler;
import norsavia.core.ConnectionManager;
import norsavia.core.HttpRequest;
import norsavia.core.HttpStatus;
import norsavia.core.TempFileManager;
import norsavia.core.ThreadConnectionManager;

/**
 * A small HTTP server on a given address. Each accepted connection is served by a
 * ConnectionHandler through the connection manager; subclasses answer the requests.
 */
public abstract class NanoHTTPD {
	/**
	 * Makes the temporary-file store of a connection.
	 */
	public interface TempFileManagerFactory {
		TempFileManager 難經本義();
	}

	private final String name;
	private final InetSocketAddress address;
	private final TempFileManagerFactory tempFileManagerFactory = new TempFileManagerFactory() {
		@Override
		public TempFileManager 難經本義() {
			return new TempFileManager();
		}
	};
	private Thread listenThread;

	/**
	 * The listening socket; null before start.
	 */
	protected volatile ServerSocket 難經本義;

	/**
	 * Runs the connection handlers.
	 */
	public final ConnectionManager 僅輸入原文 = new ThreadConnectionManager();

	protected NanoHTTPD(String name, InetSocketAddress address) {
		this.name = name;
		this.address = address;
	}

	public static TempFileManagerFactory 難經本義(NanoHTTPD server) {
		return server.tempFileManagerFactory;
	}

	/**
	 * Closes quietly.
	 */
	public static void 難經本義(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * A response with a UTF-8 text body.
	 */
	public static NanoHTTPD$Response 難經本義(HttpStatus status, String mimeType, String text) {
		byte[] bytes = text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
		return new NanoHTTPD$Response(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
	}

	/**
	 * Answers one request.
	 */
	public abstract NanoHTTPD$Response 難經本義(HttpRequest request);

	/**
	 * Binds the address and starts accepting connections.
	 */
	public void 難經本義() throws IOException {
		final ServerSocket serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(this.address);
		this.難經本義 = serverSocket;
		this.listenThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!serverSocket.isClosed()) {
						Socket socket = serverSocket.accept();
						InputStream input = socket.getInputStream();
						僅輸入原文.execute(new ConnectionHandler(NanoHTTPD.this, input, socket));
					}
				} catch (IOException e) {
					// the server socket was closed
				}
			}
		}, this.name);
		this.listenThread.setDaemon(true);
		this.listenThread.start();
	}

	/**
	 * Stops accepting and closes the open connections.
	 */
	public void 僅輸入原文() {
		難經本義(this.難經本義);
		this.僅輸入原文.shutdown();
		Thread thread = this.listenThread;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			this.listenThread = null;
		}
	}
}
