package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.support.annotation.NonNull;

/**
 * A step run after a successful click. It gets the service and the browser package whose view ids
 * it looks up.
 */
interface ClickCallback {
    void onServiceAction(@NonNull AccessibilityService accessibilityService, @NonNull String packageName);
}
