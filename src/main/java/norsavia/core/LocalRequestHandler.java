package norsavia.core;

import android.net.LocalSocket;

import com.dorrarex.components.io.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

final class LocalRequestHandler implements Callable<Void> {
  private UpdateSocketEnvironment owner;
  private final LocalSocket socket;

  public LocalRequestHandler(UpdateSocketEnvironment environment, LocalSocket localSocket) {
    owner = environment;
    socket = localSocket;
  }

  @Override
  public final Void call() {
    // Execute request to provided server
    BufferedReader stringReader = null;
    OutputStream socketOutputStream = null;
    try {
      stringReader = new BufferedReader(new InputStreamReader(socket.getInputStream(),
          Charset.defaultCharset()));
      socketOutputStream = socket.getOutputStream();
      String uri = stringReader.readLine();
      int downloadSpeedLimit = stringReader.read();
      if (uri != null && downloadSpeedLimit > 0) {
        ServiceDescriptor descriptor = owner.transport.openConnection(uri);
        TimeUnit.SECONDS.toMillis(downloadSpeedLimit);
        IoUtils.copy(descriptor.openStream(), socketOutputStream);
      }
    } catch (IOException ignored) {
      // Something went wrong we can do nothing.
    } finally {
      IoUtils.closeQuietly(stringReader);
      IoUtils.closeQuietly(socketOutputStream);
      IoUtils.closeQuietly(socket);
    }
    return null;
  }
}
