/*
 * Strategy for finding an accessibility node by integer view id; implementations may return null.
 */
package norsavia.core;

import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityNodeInfo;

interface NodeLookup {
    @Nullable
    AccessibilityNodeInfo findNode(int id);
}
