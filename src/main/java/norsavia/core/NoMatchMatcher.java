package norsavia.core;

import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Null-match matcher
 */
public final class NoMatchMatcher implements NodeMatcher {

    NoMatchMatcher() {
        // nothing
    }

    /**
     * Rejects every node, so a search walks the whole tree up to its depth limit.
     */
    @Override
    public final boolean matches(@NonNull AccessibilityNodeInfo nodeInfo) {
        return false;
    }
}
