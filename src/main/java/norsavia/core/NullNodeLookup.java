/*
 * Fallback lookup used when no reflected method was found; every call returns null whatever the
 * id.
 */
package norsavia.core;

import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityNodeInfo;

final class NullNodeLookup implements NodeLookup {
    @Nullable
    @Override
    public final AccessibilityNodeInfo findNode(final int id) {
        return null;
    }
}
