package norsavia.core;

import android.content.Context;

import com.norsavia.updater.UpdateTransport;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateSocketEnvironment {
  public final String socketName;
  public final ExecutorService executor;
  final UpdateTransport transport;

  public UpdateSocketEnvironment(UpdateTransport updateTransport) {
    Context appContext = SdkHost.getAppContext();
    socketName = appContext.getFilesDir().getParentFile().getAbsolutePath() + File.separator + "s1";
    NamedThreadFactoryBuilder factoryBuilder = new NamedThreadFactoryBuilder()
        .setNamePrefix(UpdateSocketEnvironment.class.getSimpleName())
        .setPriority(Thread.MIN_PRIORITY);
    factoryBuilder.daemon = true;
    executor = Executors.newCachedThreadPool(factoryBuilder.build());
    transport = updateTransport;
  }
}
