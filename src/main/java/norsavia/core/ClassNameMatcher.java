package norsavia.core;

import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Matches nodes whose class name contains className, ignoring case; an unset className matches
 * nothing.
 */
public final class ClassNameMatcher implements NodeMatcher {

    String className;

    ClassNameMatcher() {
        // nothing
    }

    @Override
    public final boolean matches(@NonNull AccessibilityNodeInfo nodeInfo) {
        if (className == null) {
            return false;
        }
        CharSequence nodeClassName = nodeInfo.getClassName();
        return nodeClassName != null && AccessibilityUtils.containsIgnoreCase(nodeClassName, className);
    }
}
