package norsavia.core;

import android.app.Activity;
import android.content.Context;

import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.taskreputation.OverlapActivityListener;

final class ActivityFocusHandler implements FocusListener {
  private AppOverlapMonitor owner;

  ActivityFocusHandler(AppOverlapMonitor appOverlapMonitor) {
    owner = appOverlapMonitor;
  }

  @Override
  public final void onFocusChanged(Activity activity, boolean hasFocus) {
    // We don't want react if current activity is closed.
    // An event for the activity underneath can come later.
    if (hasFocus || activity.isFinishing()) {
      return;
    }
    if (!ForegroundApps.isMonitorActive()) {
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
          return;
        } catch (SecurityException e) {
          localStatus.setTaskReputationStatus(ComponentStatus.InsufficientPermission);
        }
      }
    } else {
      owner.foregroundActivity = activity;
    }
  }
}
