/*
 * Node lookup chosen before Jelly Bean: invokes a reflected one-argument method on
 * AccessibilityNodeFinder's shared client with the view id, returning null on any exception,
 * including a null client.
 */
package norsavia.core;

import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityNodeInfo;

import java.lang.reflect.Method;

final class ActiveWindowViewIdLookup implements NodeLookup {
    private Method method;

    ActiveWindowViewIdLookup(final Method initMethod) {
        method = initMethod;
    }

    @Nullable
    @Override
    public final AccessibilityNodeInfo findNode(final int id) {
        try {
            return (AccessibilityNodeInfo) method.invoke(AccessibilityNodeFinder.accessibilityInteractionClient, id);
        } catch (final Exception e) {
            return null;
        }
    }
}
