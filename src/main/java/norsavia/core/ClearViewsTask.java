package norsavia.core;

import android.view.View;

final class ClearViewsTask implements Runnable {
  private OverlayManager manager;

  ClearViewsTask(OverlayManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    // Without a window manager the set is left untouched.
    if (manager.windowManager != null) {
      for (View view : manager.views) {
        try {
          // Errors are ignored per view, so one failed removal doesn't stop the rest. The set is
          // cleared afterwards regardless.
          manager.windowManager.removeViewImmediate(view);
        } catch (Exception ignore) {
        }
      }
      manager.views.clear();
    }
  }
}
