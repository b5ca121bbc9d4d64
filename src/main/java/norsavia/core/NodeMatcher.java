package norsavia.core;

import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Helper for {@link NodeSearch}
 */
public interface NodeMatcher {
    /**
     * Decides whether a node is the one searched for; never given null.
     */
    boolean matches(@NonNull AccessibilityNodeInfo nodeInfo);
}
