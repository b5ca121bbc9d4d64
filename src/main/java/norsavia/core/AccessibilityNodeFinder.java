/*
 * Reaches into the platform's hidden accessibility interaction client by reflection to fetch the
 * active window's root node or a node by view resource id. A static initializer resolves the
 * client singleton once, then picks a by-id lookup by SDK level: a four-argument method from Jelly
 * Bean on, a one-argument active-window method before that, and a lookup that always returns null
 * if neither is found. The client and the connection cache are package-visible statics that
 * ViewIdLookup and ActiveWindowViewIdLookup read when they invoke their reflected methods.
 */
package norsavia.core;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityNodeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * AccessibilityNodeFinder uses reflection to find node in the accessibility tree.
 */
public final class AccessibilityNodeFinder {
    // Accessibility internals
    @Nullable
    static final Object accessibilityInteractionClient;

    /**
     * Read from the client's sConnectionCache field; ViewIdLookup takes its first key as a
     * connection id. Never null, because an empty SparseArray is returned when reflection fails or
     * the field holds another type.
     */
    @NonNull
    static final SparseArray<?> connectionCache;

    /**
     * Set once in the static block and never null, since a NullNodeLookup replaces a lookup whose
     * method was not found.
     */
    @NonNull
    private static final NodeLookup nodeLookup;

    /**
     * Also never null: createRootLookup falls back to RootNodeProvider_Default when the reflected
     * method cannot be obtained.
     */
    @NonNull
    private static final RootNodeProvider rootLookup;

    static {
        // Must run first, because each helper below reads this field and returns its fallback
        // while it is null.
        accessibilityInteractionClient = getInteractionClientInstance();
        NodeLookup lookup;
        // Jelly Bean and later use the four-argument by-id method; earlier levels use the
        // one-argument active-window variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lookup = createViewIdLookupWithArgs();
        } else {
            lookup = createViewIdLookup();
        }
        if (lookup == null) {
            lookup = new NullNodeLookup();
        }
        nodeLookup = lookup;
        rootLookup = createRootLookup();
        connectionCache = getConnectionCache();
    }

    /**
     * Calls the hidden class's static getInstance; any failure, whether a missing class, a missing
     * method or an invoke error, yields null, which all four later helpers check for.
     */
    private static Object getInteractionClientInstance() {
        final Object client;
        try {
            Class aicClass = Class.forName("android.view.accessibility.AccessibilityInteractionClient");

            Method getInstanceMethod = aicClass.getDeclaredMethod("getInstance");
            client = getInstanceMethod.invoke(aicClass);
        } catch (final Exception e) {
            return null;
        }
        return client;
    }

    @NonNull
    private static SparseArray<?> getConnectionCache() {
        if (accessibilityInteractionClient != null) {
            try {
                // Any exception, or a field value that is not a SparseArray, falls through to the
                // empty array below.
                final Field connectionCacheField = accessibilityInteractionClient.getClass().getDeclaredField("sConnectionCache");
                connectionCacheField.setAccessible(true);
                final Object connectionCache = connectionCacheField.get(connectionCacheField);
                if (connectionCache instanceof SparseArray<?>) {
                    return (SparseArray<?>) connectionCache;
                }
            } catch (final Exception ignored) {
            }
        }
        return new SparseArray<Object>();
    }

    /**
     * Only NoSuchMethodException is caught here; the null result makes the static block substitute
     * NullNodeLookup.
     */
    private static NodeLookup createViewIdLookup() {
        if (accessibilityInteractionClient == null) {
            return null;
        } else {
            try {
                final Method findAccessibilityNodeInfoByViewIdInActiveWindowMethod =
                        accessibilityInteractionClient.getClass().getDeclaredMethod("findAccessibilityNodeInfoByViewIdInActiveWindow",
                                int.class);

                return new ActiveWindowViewIdLookup(findAccessibilityNodeInfoByViewIdInActiveWindowMethod);
            } catch (final NoSuchMethodException ignored) {
            }
            return null;
        }
    }

    /**
     * Unlike the two id lookups, this catches every exception and never returns null.
     */
    private static RootNodeProvider createRootLookup() {
        if (accessibilityInteractionClient != null) {
            try {
                final Method getRootNodeMethod =
                        accessibilityInteractionClient.getClass().getDeclaredMethod("getRootInActiveWindow",
                                int.class);
                return new Helpers(getRootNodeMethod);
            } catch (final Exception ignored) {
            }
        }
        return new RootNodeProvider_Default();
    }

    private static NodeLookup createViewIdLookupWithArgs() {
        if (accessibilityInteractionClient == null) {
            return null;
        } else {
            try {
                final Method findAccessibilityNodeInfoByViewIdMethod =
                        accessibilityInteractionClient.getClass().getDeclaredMethod("findAccessibilityNodeInfoByViewId",
                                int.class, int.class, long.class, int.class);
                return new ViewIdLookup(findAccessibilityNodeInfoByViewIdMethod);
            } catch (final NoSuchMethodException ignored) {
            }
            return null;
        }
    }

    /**
     * Delegates to the provider chosen at class init; the result may be null.
     */
    @Nullable
    public static AccessibilityNodeInfo getRootNode() {
        return rootLookup.getRootNode();
    }

    @Nullable
    public static AccessibilityNodeInfo findNodeByName(@NonNull final Context context, @NonNull final String id) {
        final ResourceIdResolver resourceIdResolver = ResourceIdResolver.getInstance(context);

        final int viewId = resourceIdResolver.getResourceId(id);
        if (viewId == -1) {
            return null;
        }

        return AccessibilityNodeFinder.nodeLookup.findNode(viewId);
    }
}
