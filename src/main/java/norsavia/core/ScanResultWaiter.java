/*
 * Lets one thread block until the result for a single package arrives. awaitResult waits on this
 * object until onThreatResult for the matching package name, or onCancelled, sets done and
 * notifies.
 */
package norsavia.core;

import com.norsavia.antivirus.ThreatInfo;

final class ScanResultWaiter implements ScanResultCallback {
  private volatile boolean done;
  private volatile int result;
  private final String packageName;

  ScanResultWaiter(String packageName) {
    // 3 is the value returned if nothing else is recorded, matching what scanPackage returns when
    // not running.
    result = 3;
    this.packageName = packageName;
  }

  int awaitResult() {
    synchronized (this) {
      while (!done) {
        try {
          // Interrupts are ignored, so the caller keeps waiting until a result or a cancellation
          // arrives.
          wait();
        } catch (InterruptedException ignored) {
        }
      }
    }
    return result;
  }

  @Override
  public void onCancelled() {
    done = true;
    // 6 marks cancellation by AppInstallMonitor.stop.
    result = 6;
    synchronized (this) {
      notifyAll();
    }
  }

  @Override
  public void onThreatResult(ThreatInfo threat, int threatType) {
    // Results for other packages are ignored, because the scanner reports every app through one
    // shared listener slot.
    if (threat.getPackageName().equals(packageName)) {
      result = threatType;
      done = true;
      synchronized (this) {
        notifyAll();
      }
    }
  }
}
