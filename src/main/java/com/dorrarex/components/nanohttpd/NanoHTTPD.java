package com.dorrarex.components.nanohttpd;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.io.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
		TempFileManager create();
	}

	private final String name;
	private final InetSocketAddress address;
	private final TempFileManagerFactory tempFileManagerFactory = new TempFileManagerFactory() {
		@Override
		public TempFileManager create() {
			return new TempFileManager();
		}
	};
	private Thread listenThread;

	/**
	 * The listening socket; null before start.
	 */
	protected volatile ServerSocket serverSocket;

	/**
	 * Runs the connection handlers.
	 */
	public final ConnectionManager connectionManager = new ThreadConnectionManager();

	protected NanoHTTPD(String name, InetSocketAddress address) {
		this.name = name;
		this.address = address;
	}

	public static TempFileManagerFactory getTempFileManagerFactory(NanoHTTPD server) {
		return server.tempFileManagerFactory;
	}

	/**
	 * Closes quietly.
	 */
	public static void closeQuietly(Closeable closeable) {
		IoUtils.closeQuietly(closeable);
	}

	/**
	 * A response with a UTF-8 text body.
	 */
	public static Response newFixedLengthResponse(HttpStatus status, String mimeType, String text) {
		byte[] bytes = text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
		return new Response(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
	}

	/**
	 * Answers one request.
	 */
	public abstract Response serve(HttpRequest request);

	/**
	 * Binds the address and starts accepting connections.
	 */
	public void startListening() throws IOException {
		final ServerSocket serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(this.address);
		this.serverSocket = serverSocket;
		this.listenThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!serverSocket.isClosed()) {
						Socket socket = serverSocket.accept();
						InputStream input = socket.getInputStream();
						connectionManager.execute(new ConnectionHandler(NanoHTTPD.this, input, socket));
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
	public void stopListening() {
		closeQuietly(this.serverSocket);
		this.connectionManager.shutdown();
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

	/**
	 * Request methods of the loopback web server.
	 */
	public enum Method {
		GET,
		POST,
		HEAD;

		/**
		 * Null for a method not listed.
		 */
		public static Method lookup(String name) {
			for (Method method : values()) {
				if (method.name().equalsIgnoreCase(name)) {
					return method;
				}
			}
			return null;
		}
	}

	/**
	 * A response of the loopback web server: status, MIME type and a body of the given length (a
	 * negative length sends the stream to its end).
	 */
	public static class Response {
		private final HttpStatus status;
		private final String mimeType;
		private final InputStream data;
		private final long contentLength;

		public Response(HttpStatus status, String mimeType, InputStream data, long contentLength) {
			this.status = status;
			this.mimeType = mimeType;
			this.data = data;
			this.contentLength = contentLength;
		}

		/**
		 * Writes the response and closes the body stream; the connection is closed afterwards.
		 */
		public final void send(OutputStream outputStream) throws IOException {
			try {
				ByteArrayOutputStream head = new ByteArrayOutputStream();
				StringBuilder builder = new StringBuilder("HTTP/1.1 ").append(status.getDescription()).append("\r\n");
				if (mimeType != null) {
					builder.append("Content-Type: ").append(mimeType).append("\r\n");
				}
				if (contentLength >= 0) {
					builder.append("Content-Length: ").append(contentLength).append("\r\n");
				}
				builder.append("Connection: close\r\n\r\n");
				head.write(builder.toString().getBytes(Charset.forName("UTF-8")));
				outputStream.write(head.toByteArray());
				if (data != null) {
					if (contentLength >= 0) {
						StreamUtils.copy(data, outputStream, contentLength);
					} else {
						StreamUtils.copy(data, outputStream);
					}
				}
				outputStream.flush();
			} finally {
				IoUtils.closeQuietly(data);
			}
		}

		/**
		 * The response statuses the loopback web server answers with.
		 */
		public enum Status implements HttpStatus {
			OK(200, "OK"),
			BAD_REQUEST(400, "Bad Request"),
			NOT_FOUND(404, "Not Found"),
			INTERNAL_ERROR(500, "Internal Server Error");

			private final int code;
			private final String text;

			Status(int code, String text) {
				this.code = code;
				this.text = text;
			}

			@Override
			public final String getDescription() {
				return code + " " + text;
			}

			/**
			 * Null for a code not listed.
			 */
			public static Status lookup(int code) {
				for (Status status : values()) {
					if (status.code == code) {
						return status;
					}
				}
				return null;
			}
		}
	}
}
