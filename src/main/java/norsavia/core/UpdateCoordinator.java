package norsavia.core;

import android.content.Context;

import java.lang.ref.WeakReference;

final class UpdateCoordinator {
  UpdateScheduler updateTask;
  WeakReference<Context> contextRef;
  volatile boolean pendingRequest;
  private static UpdateCoordinator instance;

  private UpdateCoordinator() {
  }

  static synchronized UpdateCoordinator getInstance() {
    if (instance == null) {
      instance = new UpdateCoordinator();
    }
    return instance;
  }

  final boolean startUpdate(UpdateCallback callback) {
    synchronized (this) {
      // Schedule postponed update
      if (contextRef == null) {
        pendingRequest = true;
        return false;
      }
      // Update should be exclusive.
      if (updateTask != null) {
        return false;
      }
      updateTask = new UpdateScheduler();
    }
    final Context context = contextRef.get();
    if (context == null) {
      return false;
    }
    boolean scheduled = updateTask.runUpdate(context, new UpdateCallbackWrapper(this, callback));
    if (!scheduled) {
      updateTask = null;
    }
    return scheduled;
  }
}
