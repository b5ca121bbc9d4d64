/*
 * Bridges the SDK's Accessibility interface to the shared AccessibilityDispatcher. The constructor
 * registers this object as a state listener, so every dispatcher callback is mapped to an
 * AccessibilityStatus cached in currentStatus and forwarded, as a plain enabled flag, to at most
 * one AccessibilityStateListener. Status queries combine that cached value with live checks on the
 * dispatcher's service component. currentStatus stays null until the first callback arrives.
 */
package norsavia.core;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.dorrarex.components.accessibility.AccessibilityState;
import com.norsavia.accessibility.Accessibility;
import com.norsavia.accessibility.AccessibilityStateListener;
import com.norsavia.accessibility.AccessibilityStatus;
import com.norsavia.accessibility.OpenAccessibilitySettingsException;

public final class AccessibilityController implements Accessibility, AccessibilityStateChangeListener {

    private final Context context;
    private com.norsavia.accessibility.AccessibilityStatus currentStatus;
    private com.norsavia.accessibility.AccessibilityStateListener stateListener;

    public AccessibilityController(Context context) {
        this.context = context;
        AccessibilityDispatcher.getInstance(this.context).addStateListener(this);
    }

    @Override
    public final void enableHandlingAccessibilityEventsOnBackgroundThread(boolean enabled) {
        AccessibilityDispatcher.getInstance(context).setAsyncDispatch(enabled);
    }

    @Override
    public final AccessibilityStatus getCurrentStatus() {
        String managerComponentName = AccessibilityDispatcher.getInstance(this.context).serviceComponentName;
        // The result is PermissionNotGranted when the component is not enabled in settings.
        // Otherwise it is ServiceEnabled when the component is listed and the last callback did
        // not leave PermissionGrantedButServiceNotEnabled, else
        // PermissionGrantedButServiceNotEnabled. Example: enabled and listed, last callback
        // ServiceConnectionFailed, gives PermissionGrantedButServiceNotEnabled; a null
        // currentStatus counts as listed-and-fine.
        boolean isEnabled = this.currentStatus == AccessibilityStatus.PermissionGrantedButServiceNotEnabled;
        boolean isListed = AccessibilityUtils.isServiceListed(context, managerComponentName);
        if (isListed && !isEnabled) {
            isListed = true;
        } else {
            isListed = false;
        }

        return !AccessibilityUtils.isServiceEnabled(context, managerComponentName) ? AccessibilityStatus.PermissionNotGranted : (isListed ? AccessibilityStatus.ServiceEnabled : AccessibilityStatus.PermissionGrantedButServiceNotEnabled);
    }

    @Override
    public final boolean isSettingsOn() {
        String managerComponentName = AccessibilityDispatcher.getInstance(context).serviceComponentName;
        return AccessibilityUtils.isServiceEnabled(context, managerComponentName);
    }

    @Override
    public final void openSettings() throws com.norsavia.accessibility.OpenAccessibilitySettingsException {
        try {
            // An ActivityNotFoundException is turned into the SDK's checked exception, so callers
            // handle a single exception type.
            AccessibilityUtils.openAccessibilitySettings(context);
        } catch (ActivityNotFoundException e) {
            throw new com.norsavia.accessibility.OpenAccessibilitySettingsException();
        }
    }

    @Override
    public final void setStateListener(AccessibilityStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public final void onAccessibilityStateChanged(AccessibilityState accessibilityState) {
        AccessibilityStatus accessibilityStatus;
        switch(accessibilityState) {
            case Enabled:
            case ServiceConnectionSucceeded:
                accessibilityStatus = AccessibilityStatus.ServiceEnabled;
                break;
            case Unknown:
            case Disabled:
                accessibilityStatus = AccessibilityStatus.PermissionNotGranted;
                break;
            case ServiceConnectionFailed:
                accessibilityStatus = AccessibilityStatus.PermissionGrantedButServiceNotEnabled;
                break;
            // Any other state throws before currentStatus or the listener is touched.
            default:
                throw new IllegalStateException();
        }

        this.currentStatus = accessibilityStatus;
        if (this.stateListener != null) {
            // The listener gets true only for Enabled; ServiceConnectionSucceeded also maps to
            // ServiceEnabled but reports false.
            this.stateListener.onAccessibilityStateChanged(accessibilityState == AccessibilityState.Enabled);
        }
    }
}
