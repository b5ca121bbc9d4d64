package norsavia.core;

import android.view.View;
import android.view.WindowManager;

final class AddViewTask implements Runnable {
  private OverlayManager manager;
  private View view;
  private WindowManager.LayoutParams params;
  private long durationMs;

  AddViewTask(OverlayManager manager, View view, WindowManager.LayoutParams params) {
    this.manager = manager;
    this.view = view;
    this.params = params;
    durationMs = 3000L;
  }

  @Override
  public final void run() {
    // Removes every shown overlay first, so only views added after this point stay on screen.
    manager.clearTask.run();
    if (manager.windowManager != null) {
      try {
        manager.windowManager.addView(view, params);
        // A view enters the set only after addView succeeds. A failed add leaves nothing to
        // remove.
        manager.views.add(view);
        if (durationMs > 0L) {
          // With durationMs at 3000, the overlays are removed about 3 seconds after being added.
          manager.handler.postDelayed(manager.clearTask, durationMs);
        }
      } catch (Exception ignore) {
      }
    }
  }
}
