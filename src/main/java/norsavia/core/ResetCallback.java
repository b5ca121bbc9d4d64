package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;

final class ResetCallback implements AccessibilityServiceListener {
  private ResetTask task;
  ResetCallback(ResetTask task) {
    this.task = task;
  }

  @Override
  @TargetApi(18)
  public final void onServiceConnected(AccessibilityService service) {

    // Searches the whole active window rather than one event's source. clickByPendingText ignores
    // a null root.
    task.owner.clickByPendingText(service.getRootInActiveWindow());
  }
}
