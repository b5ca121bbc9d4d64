/*
 * Supplies the active window's root accessibility node, or null when it cannot be obtained.
 */
package norsavia.core;

import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityNodeInfo;

interface RootNodeProvider {
    @Nullable
    AccessibilityNodeInfo getRootNode();
}
