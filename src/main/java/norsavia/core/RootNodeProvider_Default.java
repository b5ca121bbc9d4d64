package norsavia.core;

import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Used when the accessibility client has no root-node method: finds nothing.
 */
final class RootNodeProvider_Default implements RootNodeProvider {
    @Override
    @Nullable
    public AccessibilityNodeInfo getRootNode() {
        return null;
    }
}
