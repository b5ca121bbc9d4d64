package norsavia.core;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class LocalServerAcceptor implements Callable<Void> {
  private UpdateSocketEnvironment owner;
  private final LocalServerSocket serverSocket;
  public boolean running;

  public LocalServerAcceptor(UpdateSocketEnvironment environment, LocalServerSocket serverSocket) {
    owner = environment;
    running = true;
    this.serverSocket = serverSocket;
  }

  @Override
  public final Void call() {
    try {
      while (running) {
        LocalSocket socket = serverSocket.accept();
        if (socket != null) {
          Callable<Void> rt = new LocalRequestHandler(owner, socket);
          // Use thread pool for processing the requests
          owner.executor.submit(rt);
        }
      }
    } catch (IOException ignored) {
    }
    return null;
  }
}
