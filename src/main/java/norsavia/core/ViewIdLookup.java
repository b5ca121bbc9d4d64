/*
 * Node lookup chosen from Jelly Bean on: invokes the reflected four-argument by-id method on the
 * shared client with a connection id, -1, -1 and the view id, and returns null on any exception.
 */
package norsavia.core;

import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityNodeInfo;

import java.lang.reflect.Method;

final class ViewIdLookup implements NodeLookup {
    private Method method;

    ViewIdLookup(final Method initMethod) {
        method = initMethod;
    }

    @Nullable
    @Override
    public final AccessibilityNodeInfo findNode(final int id) {
        try {
            // The connection id is the first key in the connection cache, or 0 when the cache is
            // empty; a cache holding only key 5 yields 5.
            return (AccessibilityNodeInfo) method.invoke(
                    AccessibilityNodeFinder.accessibilityInteractionClient,
                    (AccessibilityNodeFinder.connectionCache.size() > 0) ?
                            AccessibilityNodeFinder.connectionCache.keyAt(0)
                            : 0,
                    -1, -1,
                    id);
        } catch (final Exception e) {
            return null;
        }
    }
}
