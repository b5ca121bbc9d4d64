package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.support.annotation.Nullable;

public interface AccessibilityServiceListener {
    /**
     * Called with the connected service; implementations must accept null.
     */
    public abstract void onServiceConnected(@Nullable AccessibilityService service);
}
