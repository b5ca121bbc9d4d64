package norsavia.core;

import com.dorrarex.components.nanohttpd.NanoHTTPD;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves one accepted socket. The input stream comes from the caller; the output stream is taken
 * here.
 */
public final class ConnectionHandler implements Runnable
{
	final InputStream input;
	final Socket socket;
	private NanoHTTPD server;

	public ConnectionHandler(NanoHTTPD server, InputStream inputStream, Socket acceptSocket)
	{
		this.server = server;
		input = inputStream;
		socket = acceptSocket;
	}

	@Override
	public void run()
	{
		OutputStream outputStream = null;

		try
		{
			outputStream = socket.getOutputStream();

			TempFileManager tempFileManager = NanoHTTPD.getTempFileManagerFactory(server).create();
			HttpSession    session         = new HttpSession(server, tempFileManager, input, outputStream, socket.getInetAddress());

			// One session serves every request on this socket until it is closed or an exception
			// ends the loop.
			while (!socket.isClosed())
			{
				session.handleRequest();
			}
		}
		catch (Exception e)
		{
			// Any failure ends this connection.
		}
		finally
		{
			// These calls run on both normal close and failure, before the handler is removed from
			// the server.
			NanoHTTPD.closeQuietly(outputStream);
			NanoHTTPD.closeQuietly(input);
			NanoHTTPD.closeQuietly(socket);

			server.connectionManager.remove(this);
		}
	}
}
