package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * {@link AccessibilityNodeInfo} helper methods
 */
public final class AccessibilityUtils {

    private static final String TAG = AccessibilityUtils.class.getSimpleName();

    private AccessibilityUtils() {
    }

    /**
     * Returns the active window's root, or null when the service is null, below API 16, or when
     * the call throws.
     */
    @Nullable
    private static AccessibilityNodeInfo getRootWindow(@Nullable AccessibilityService service) {
        if (service == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return null;
        }
        try {
            return service.getRootInActiveWindow();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * @param info   accessibility node info
     * @param viewId resource name of view id, for example, com.android.systemui:id/recent_launch
     * @return true if exists at least one view with passed resource id
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean hasViewId(@Nullable AccessibilityNodeInfo info, @NonNull final String viewId) {
        // A null node or a lookup that throws counts as no match, the same as an empty result.
        if (info == null) {
            return false;
        }
        try {
            final List<AccessibilityNodeInfo> nodes = info.findAccessibilityNodeInfosByViewId(viewId);
            if (nodes != null && !nodes.isEmpty()) {
                return true;
            }
        } catch (Throwable ignored) {
            // nothing
        }
        return false;
    }

    /**
     * Any throwable from getSource becomes null, so callers only need to check for null.
     */
    @Nullable
    public static AccessibilityNodeInfo getEventSource(@Nullable AccessibilityEvent event) {
        if (event == null) {
            return null;
        }
        try {
            return event.getSource();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Only the first of several matches is returned; a lookup that throws gives null.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static AccessibilityNodeInfo findFirstViewById(@NonNull AccessibilityNodeInfo info, @NonNull final String resourceName) {
        try {
            final List<AccessibilityNodeInfo> nodes = info.findAccessibilityNodeInfosByViewId(resourceName);
            if (nodes != null && nodes.size() > 0) {
                return nodes.get(0);
            }
        } catch (Throwable ignored) {
            // nothing
        }
        return null;
    }

    /**
     * A node without a package name yields an empty string rather than null.
     */
    public static String getPackageName(@NonNull AccessibilityNodeInfo source) {
        final CharSequence csPackageName = source.getPackageName();
        return (csPackageName == null ? "" : csPackageName.toString());
    }

    /**
     * NEW_TASK is required because the context need not be an activity.
     */
    public static void openAccessibilitySettings(final Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Determine if accessibility overlay is displaying by 2 methods:
     * <ul>
     * <li> Determine if any window with type 5 is active </li>
     * <li> Determine if at least two windows with type {@link AccessibilityWindowInfo#TYPE_APPLICATION} are active </li>
     * </ul>
     */
    public static boolean hasAccessibilityOverlay(AccessibilityService service) {
        // Window lists need API 21, so older devices always report no overlay.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || service == null) {
            return false;
        }
        int countApplicationWindows = 0;
        List<AccessibilityWindowInfo> windowList = getWindows(service);
        for (AccessibilityWindowInfo w : windowList) {
            // A split-screen divider window is enough on its own.
            if (w.getType() == AccessibilityWindowInfo.TYPE_SPLIT_SCREEN_DIVIDER) {
                return true;
            }
            // The counter only rises for application windows, so the second one returns true; for
            // example [application, input method, application] returns true at the third window.
            if ((w.getType() == AccessibilityWindowInfo.TYPE_APPLICATION) && (++countApplicationWindows >= 2)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isServiceEnabled(final Context context, final String accessibilityServiceName) {
        // A missing setting leaves 0, so the service counts as disabled.
        int manualConfig = 0;
        try {
            manualConfig = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException ignored) {
            // nothing
        }

        // The setting holds component names joined by ':', such as "a/.One:b/.Two"; each name is
        // compared ignoring case.
        TextUtils.SimpleStringSplitter stringSplitter = new TextUtils.SimpleStringSplitter(':');
        if (manualConfig == 1) {
            String configString = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (configString != null) {
                stringSplitter.setString(configString);
                for (String service : stringSplitter) {
                    if (service.equalsIgnoreCase(accessibilityServiceName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean eventPackageContains(final AccessibilityEvent event, final String matchPart) {
        return containsIgnoreCase(event.getPackageName(), matchPart);
    }

    /**
     * Null or empty on either side gives false, so an empty pattern matches nothing. Both sides
     * are lower-cased in the default locale.
     */
    static boolean containsIgnoreCase(final CharSequence source, final CharSequence matchPart) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(matchPart)) {
            return false;
        }
        return source.toString().toLowerCase(Locale.getDefault())
                .contains(matchPart.toString().toLowerCase(Locale.getDefault()));
    }

    public static boolean classNameContains(final AccessibilityNodeInfo info, final String matchPart) {
        return containsIgnoreCase(info.getClassName(), matchPart);
    }

    @Nullable
    public static AccessibilityNodeInfo getChild(@NonNull AccessibilityNodeInfo nodeInfo, final int position) {
        // Security and null-pointer failures become a null child, which the tree searches skip.
        try {
            return nodeInfo.getChild(position);
        } catch (SecurityException ignored) {
            return null;
        } catch (NullPointerException ignored) {
            return null;
        }
    }

    public static AccessibilityNodeInfo findNodeByClassName(@Nullable final AccessibilityNodeInfo parent,
                                                            @NonNull final String classNameMatch) {
        // The pattern is stored in the one shared matcher and stays there until the next caller
        // replaces it. The search stops 96 levels below parent.
        NodeSearch.classNameMatcher.className = classNameMatch;
        return NodeSearch.findNodeRecursive(parent, NodeSearch.classNameMatcher, 0, 96);
    }

    @Nullable
    public static AccessibilityNodeInfo getWindowRoot(@Nullable AccessibilityWindowInfo windowInfo) {
        if (windowInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        try {
            return windowInfo.getRoot();
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getEventText(final AccessibilityEvent event) {
        // Fragments are joined with no separator, so ["ab", "cd"] gives "abcd".
        StringBuilder ss = new StringBuilder();
        for (CharSequence subString : event.getText()) { // join all text fragments into a single
            ss.append(subString);
        }
        return ss.toString();
    }

    public static String getNodeText(final AccessibilityNodeInfo info) {
        CharSequence text = info.getText();
        return text == null ? "" : text.toString();
    }

    @NonNull
    public static List<AccessibilityWindowInfo> getWindows(@NonNull AccessibilityService service) {
        // Never null: below API 21, or on any throwable, a new empty mutable list is returned.
        List<AccessibilityWindowInfo> windowsInfo = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                windowsInfo = service.getWindows();
            }
        } catch (Throwable e) {
            windowsInfo = null;
        }

        return (windowsInfo == null ? new ArrayList<AccessibilityWindowInfo>() : windowsInfo);
    }

    public static void collectNodesByClassNames(List<AccessibilityNodeInfo> nodes, AccessibilityNodeInfo root, Set<String> classNames) {
        // Each class name is searched in turn through the shared matcher, with a limit of 2 and a
        // depth of 96.
        for (String className : classNames) {
            NodeSearch.classNameMatcher.className = className;
            NodeSearch.collectNodes(nodes, 2, root, NodeSearch.classNameMatcher, 0, 96);
        }
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        // True only when the dispatcher's component is both listed and switched on. Both checks
        // read the same secure settings.
        String componentName = AccessibilityDispatcher.getInstance(context).serviceComponentName;
        boolean listed = isServiceListed(context, componentName);
        boolean enabled = isServiceEnabled(context, componentName);
        return listed && enabled;
    }

    public static boolean isServiceListed(Context context, String componentName) {
        List<String> services = getEnabledServiceNames(context);
        for (String service : services) {
            if (service.equalsIgnoreCase(componentName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean eventClassContains(final AccessibilityEvent event, final String matchPart) {
        return containsIgnoreCase(event.getClassName(), matchPart);
    }

    // mininal URL length criterion
    private static final int MIN_URL_LENGTH = 3;

    public static boolean isUrl(final String text) {
        // Text must not be null. Only strings longer than 3 characters qualify, so "a.io" passes
        // the length test and "abc" does not. The pattern only needs to match a prefix.
        final String lcText = text.toLowerCase(Locale.getDefault());
        return (lcText.length() > MIN_URL_LENGTH) && (URLUtil.isNetworkUrl(lcText) || android.util.Patterns.WEB_URL.matcher(lcText).lookingAt());
    }

    @Nullable
    public static AccessibilityNodeInfo getActiveRoot(@Nullable AccessibilityService service) {
        // Below API 16, or without a service, the root comes from AccessibilityNodeFinder instead
        // of the active window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || service == null) {
            return AccessibilityNodeFinder.getRootNode();
        } else {
            return getRootWindow(service);
        }
    }

    public static AccessibilityNodeInfo getRootNode(AccessibilityNodeInfo source) {
        // Climbs parents until none is left. Returns source itself when it has no parent, and null
        // for a null source.
        AccessibilityNodeInfo currentNode = source;
        AccessibilityNodeInfo parent = source;
        while (currentNode != null) {
            parent = currentNode;
            currentNode = currentNode.getParent();
        }
        return parent;
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getTextByViewId(@Nullable final AccessibilityNodeInfo rootNode,
                                         @NonNull final String viewId) {

        // Null when the root is null or no view has the id. A found view without text gives an
        // empty string.
        if (rootNode == null) {
            return null;
        }

        AccessibilityNodeInfo viewNode = findFirstViewById(rootNode, viewId);
        if (viewNode == null) {
            return null;
        }
        return getNodeText(viewNode);
    }

    @NonNull
    private static List<String> getEnabledServiceNames(Context context) {
        // Follows the same rules as isServiceEnabled: the list is empty unless accessibility is
        // switched on and the setting is present.
        List<String> enabledServices = new ArrayList<String>();
        int manualConfig = 0;
        try {
            manualConfig = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException ignored) {
            // nothing
        }

        TextUtils.SimpleStringSplitter stringSplitter = new TextUtils.SimpleStringSplitter(':');
        if (manualConfig == 1) {
            String configString = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (configString != null) {
                stringSplitter.setString(configString);
                for (String service : stringSplitter) {
                    enabledServices.add(service);
                }
            }
        }
        return enabledServices;
    }
}
