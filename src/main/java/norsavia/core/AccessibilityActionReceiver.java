package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrarex.components.accessibility.SdkAccessibilityService;

/**
 * Accessibility broadcast events.
 */
public final class AccessibilityActionReceiver extends BroadcastReceiver {

    private SdkAccessibilityService accessibility;

    public AccessibilityActionReceiver(SdkAccessibilityService accessibility) {
        this.accessibility = accessibility;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Actions are compared as plain strings. Branches are skipped on platforms without the API
        // they need: disableSelf needs 24, global actions need 16.
        if ("AccessibilityManager.ACTION_SERVICE_INFO_CHANGED".equals(intent.getAction())) {
            SdkAccessibilityService.requestServiceInfoRefresh(accessibility);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "AccessibilityManager.ACTION_DISABLE_SERVICE".equals(intent.getAction())) {
            accessibility.disableSelf();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && "AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK".equals(intent.getAction())) {
            accessibility.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            // After the back or home action, a matching "_RES" action is sent as a reply.
            SdkAccessibilityService.sendAction(accessibility, "AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK_RES");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && "AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME".equals(intent.getAction())) {
            accessibility.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
            SdkAccessibilityService.sendAction(accessibility, "AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME_RES");
        } else if ("AccessibilityManager.ACTION_GET_ACCESSIBILITY_SERVICE".equals(intent.getAction())) {
            // The service itself serves as the Context used to reach the dispatcher.
            AccessibilityDispatcher.getInstance((Context) accessibility).notifyServiceConnected(accessibility);
        }
    }
}
