package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.taskreputation.OverlapActivityListener;

final class AccessibilityEventHandler implements AccessibilityEventListener {
  private AppOverlapMonitor owner;

  AccessibilityEventHandler(AppOverlapMonitor appOverlapMonitor) {
    owner = appOverlapMonitor;
  }

  @Override
  public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
    if (owner.foregroundActivity != null) {
      Activity activity = owner.foregroundActivity;
      Context context = owner.getContext();
      if (context != null) {
        LocalStatus localStatus = UpdateEnvironment.getSdkContext();
        try {
          ForegroundAppInfo info = ForegroundApps.getForegroundApp(context);
          if (info != null && !owner.packageName.equals(info.packageName)) {
            OverlapActivityListener listener = owner.overlapListeners.get(activity);
            if (listener != null) {
              listener.onOverlapActivity(info.packageName, info.className);
            }
            localStatus.setTaskReputationStatus(ComponentStatus.OK);
          } else if (info == null) {
            localStatus.setTaskReputationStatus(ComponentStatus.InsufficientPermission);
          }
        } catch (SecurityException e) {
          localStatus.setTaskReputationStatus(ComponentStatus.InsufficientPermission);
        }
      }
      owner.foregroundActivity = null;
    }
  }
}
