/*
 * A process-wide singleton that routes newly installed applications to an AppInstallScanner
 * thread, or keeps their package names when no scan can run. While the singleton exists but is not
 * running, names collect in pendingPackages. Before it exists, names are appended to an encrypted
 * on-disk list, which the constructor later moves into pendingPackages. scanPackage offers a
 * blocking single-package scan, and stop ends the scanner thread and cancels any waiting scan.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.appmonitor.MaxAppSizeExceededListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Vector;

public final class AppInstallMonitor {
  private static volatile AppInstallMonitor instance;

  /**
   * Holds the application context weakly, so the singleton does not keep it alive.
   */
  public final WeakReference<Context> contextRef;
  /**
   * Package names awaiting a scan: those restored from disk at construction plus those installed
   * while not running.
   */
  public final Vector<String> pendingPackages = new Vector<String>();
  /**
   * monitorThread and running are read outside the lock in several places, hence volatile; stop
   * clears both together under lock.
   */
  public volatile AppInstallScanner monitorThread;
  public volatile boolean running;
  public volatile int scanFlags;
  public long maxAppSize;
  public MaxAppSizeExceededListener maxSizeListener;
  public final Object lock = new Object();

  private AppInstallMonitor(Context context) {
    contextRef = new WeakReference<Context>(context.getApplicationContext());
    // Restore packages stored while no monitor instance existed
    try {
      // After loading, the list is cleared and written back, so the same packages are not restored
      // twice. Exceptions are swallowed, so construction never fails because of the store.
      JsonBackedList cq = EncryptedCacheStore.loadEncrypted(
          MonitorFiles.getLockFile(),
          MonitorFiles.getFlagFile(),
          MonitorFiles.getLimit(),
          MonitorFiles.getFlagName(),
          JsonBackedList.stringConverter);
      pendingPackages.addAll(cq.getItems());
      cq.clear();
      EncryptedCacheStore.save(cq, MonitorFiles.getFlagFile(), MonitorFiles.getFlagName());
    } catch (Exception e) {
    }
  }

  public static AppInstallMonitor getInstance(Context context) {
    // Double-checked locking on the volatile field: the context from the first call wins, and
    // later contexts are ignored.
    if (instance == null) {
      synchronized (AppInstallMonitor.class) {
        if (instance == null) {
          instance = new AppInstallMonitor(context);
        }
      }
    }

    return instance;
  }

  public static void onAppInstalled(ApplicationInfo appInfo) {
    // isRunning only means an instance exists; the running field decides whether a scanner thread
    // takes the app.
    if (isRunning()) {
      if (instance.running) {
        instance.monitorThread.enqueue(appInfo);
      } else {
        instance.pendingPackages.add(appInfo.packageName);
      }
    } else if (!MonitorFiles.hasFlagFile()){
      try {
        JsonBackedList cq = EncryptedCacheStore.loadEncrypted(
            MonitorFiles.getLockFile(),
            MonitorFiles.getFlagFile(),
            MonitorFiles.getLimit(),
            MonitorFiles.getFlagName(),
            JsonBackedList.stringConverter);
        cq.add(appInfo.packageName);
        EncryptedCacheStore.save(cq, MonitorFiles.getFlagFile(), MonitorFiles.getFlagName());
      } catch (Exception e) {
        //Nothing to do
      }
    }
  }

  /**
   * Disabling calls createFlagFile and deletes the lock file; onAppInstalled stops persisting
   * while hasFlagFile returns true.
   */
  public static void setEnabled(boolean enabled) {
    if (enabled) {
      MonitorFiles.deleteFlagFile();
    } else {
      MonitorFiles.createFlagFile();
      File lockFile = MonitorFiles.getLockFile();
      if (lockFile.exists()) {
        lockFile.delete();
      }
    }
  }

  /**
   * True once getInstance has run, whether or not a scanner thread is active.
   */
  public static boolean isRunning() {
    return instance != null;
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      stop();
    } finally {
      super.finalize();
    }
  }

  /**
   * Blocks until the scanner reports on this package or stop cancels the wait. Returns 3 at once
   * when not running and 6 after cancellation. Otherwise it returns the result passed from
   * AppInstallScanner.onScanEvent: 1 for a threat, 0 for clean.
   */
  public int scanPackage(final ApplicationInfo app) {
    ScanResultWaiter r;
    synchronized (lock) {
      if (!running) {
        return 3;
      }
      r = new ScanResultWaiter(app.packageName);
      // The listener is registered before enqueue, so the result for this app cannot arrive before
      // a listener exists.
      monitorThread.resultListener = r; //Set listener;
      monitorThread.enqueue(app);
    }

    // Waiting happens outside lock so that stop can take the lock and cancel this waiter.
    int result = r.awaitResult();
    // stop may have cleared monitorThread during the wait, hence the null check.
    if (monitorThread != null) {
      monitorThread.resultListener = null;
    }
    return result;
  }

  public final void stop() {
    if (!running) {
      return;
    }

    synchronized (lock) {
      try {
        // The order matters: flag the thread, release a blocked scanPackage caller, wake the
        // thread from its wait on its own monitor, then join so it has finished before the fields
        // are cleared.
        monitorThread.stopped = true;
        if (monitorThread.resultListener != null) {
          monitorThread.resultListener.onCancelled();
        }
        synchronized (monitorThread) {
          monitorThread.notify();
        }
        monitorThread.join();
      } catch (InterruptedException e) {
        //nothing to do
      }
      running = false;
      monitorThread = null;
    }
  }
}
