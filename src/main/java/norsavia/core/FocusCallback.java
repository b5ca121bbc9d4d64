package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.os.Build;

final class FocusCallback implements AccessibilityServiceListener {
  private FocusTask task;
  FocusCallback(FocusTask task) {
    this.task = task;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public final void onServiceConnected(AccessibilityService service) {
    final AccessibilityStateTracker tracker =
        AccessibilityStateTracker.getInstance(service);
    // Tracker state is refreshed from this service first, so the mode check below sees current
    // state.
    tracker.refresh(service);

    if (tracker.getMode() == 1) {
      task.owner.processRoot(service.getRootInActiveWindow());
    }
  }
}
