/*
 * A worker thread that scans installed applications one at a time from a concurrent queue and
 * reports threats to the install-monitor listeners and to an optional ScanResultCallback. enqueue
 * adds an app, or rejects it as oversized, and notifies the thread. run drains the queue,
 * acquiring a pooled scanner for each app with itself as event listener, then waits on its own
 * monitor until notified. Scan flags and the size limit are read from the owning AppInstallMonitor
 * through a weak reference at each use.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.appmonitor.AppInstallationMonitorListener;
import com.norsavia.antivirus.appmonitor.AppInstallationMonitorSuspiciousListener;
import com.norsavia.antivirus.appmonitor.MaxAppSizeExceededListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AppInstallScanner extends Thread
    implements ScannerEventListener, ScannerSuspiciousEventListener {

  private final Queue<ApplicationInfo> pendingApps;
  private final WeakReference<AppInstallMonitor> monitorRef;
  private final AppInstallationMonitorListener listener;
  private final AppInstallationMonitorSuspiciousListener suspiciousListener;
  /**
   * Set to 1 when a threat event arrives for the current app and reset to 0 before each scan, so a
   * later clean event cannot report that app as clean.
   */
  private int scanStatus;
  public final Context context;

  /**
   * Set by AppInstallMonitor.stop; checked before each app and in each callback.
   */
  volatile boolean stopped;
  /**
   * A single slot set by AppInstallMonitor.scanPackage; null when no caller is waiting.
   */
  volatile ScanResultCallback resultListener;

  public AppInstallScanner(Context context,
                           AppInstallationMonitorListener listener,
                           AppInstallationMonitorSuspiciousListener suspiciousListener,
                           AppInstallMonitor monitor) {
    this.context = context;
    pendingApps = new ConcurrentLinkedQueue<ApplicationInfo>();
    Antivirus antivirusInstance = AntivirusInstance.getInstance(); //Result unused
    this.listener = listener;
    this.suspiciousListener = suspiciousListener;
    monitorRef = new WeakReference<AppInstallMonitor>(monitor);
    scanStatus = 0;
  }

  /**
   * Once the monitor has been collected this returns dflt, such as 0 for flags or the size limit,
   * so scanning goes on with defaults.
   */
  private <T> T getFromMonitor(T dflt, ValueExtractor<T> extractor) {
    AppInstallMonitor monitor = monitorRef.get();
    if (monitor != null) {
      return extractor.extract(monitor);
    }
    return dflt;
  }

  @Override
  public int onScanEvent(int eventType, int result, ThreatInfo threatInfo, ThreatType threatType) {
    // Once stopped, every event returns 2, the same code produced when onVirusDetected returns
    // true.
    if (!stopped) {
      int retCode = 0;
      // Event type 1 reports result 1 to the waiter; type 0 reports 0 only while no threat has
      // been seen for this app.
      if (1 == eventType) {
        if (listener != null) {
          if (listener.onVirusDetected(threatInfo, threatType)) {
            retCode = 2;
          }
        }
        if (resultListener != null) {
          resultListener.onThreatResult(threatInfo, 1);
        }
        scanStatus = 1;
      } else if (0 == eventType && 0 == scanStatus) {
        if (resultListener != null) {
          resultListener.onThreatResult(threatInfo, 0);
        }
      }
      return retCode;
    }
    return 2;
  }

  @Override
  public void onScanEvent(ThreatInfo threatInfo, SuspiciousThreatType suspiciousThreatType) {
    if (!stopped) {
      if (suspiciousListener != null) {
        suspiciousListener.onSuspiciousDetected(threatInfo, suspiciousThreatType);
      }
    }
  }

  @Override
  public void run() {
    while (!stopped) {
      boolean started = false;
      ApplicationInfo appInfo;
      // The queue is drained fully before waiting, and stopped is checked before each app, so a
      // stop takes effect between scans.
      while ((!stopped) && ((appInfo = pendingApps.poll()) != null)) {
        // onMonitorStart and onMonitorStop bracket each non-empty batch, not each app.
        if (!started) {
          started = true;
          MonitoringListener monitoringListener =
              AntivirusInstance.getInstance().getMonitoringListener();
          if (monitoringListener != null) {
            monitoringListener.onMonitorStart(1);
          }
        }
        AppInstallScanner thiz = null;
        // The suspicious-event callback is passed only when a listener exists; otherwise the
        // scanner gets null.
        if (suspiciousListener != null) {
          thiz = this;
        }
        // Flags are read per app, so a change to scanFlags applies from the next app on.
        int flags = getFromMonitor(0, new ScanFlagsExtractor());
        scanStatus = 0;
        ScannerControl scanner = AntivirusImpl.getInstance().
            getScannerPool().acquireScanner();

        try {
          scanner.scanInstalledApplication(appInfo, 2, this, thiz,
              true, flags);
        } finally {
          // Released in finally, so a throwing scan still returns the scanner to the pool.
          scanner.release();
        }
      }
      if (started) {
        MonitoringListener monitoringListener =
            AntivirusInstance.getInstance().getMonitoringListener();
        if (monitoringListener != null) {
          monitoringListener.onMonitorStop(1);
        }
      }

      if (!stopped) {
        synchronized (this) {
          try {
            // checked again under the lock, so that a stop or an app enqueued since is not missed
            if (!stopped && pendingApps.isEmpty()) {
              wait();
            }
          } catch (InterruptedException e) {
          }
        }
      }
    }
  }

  public void enqueue(ApplicationInfo appInfo) {
    if (!stopped) {
      // A limit of 0 turns the size check off. For example, with maxAppSize 10000000, an APK of
      // 12000000 bytes goes to onMaxAppSizeExceeded and is never queued.
      long maxSize = getFromMonitor(0L, new MaxAppSizeExtractor());
      if (maxSize != 0 && (new File(appInfo.publicSourceDir).length() > maxSize)) {
        MaxAppSizeExceededListener listener = getFromMonitor(null,
            new MaxSizeListenerExtractor());
        if (listener != null) {
          listener.onMaxAppSizeExceeded(appInfo);
        }
      } else {
        pendingApps.add(appInfo);
      }
      // Notifies even when nothing was queued; run then finds the queue empty and waits again.
      synchronized (this) {
        notify();
      }
    }
  }
}
