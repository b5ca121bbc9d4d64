package norsavia.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Search for {@link AccessibilityNodeInfo}.
 */
final class NodeSearch {

    /**
     * These matchers are shared by every caller, so each caller sets className right before its
     * search.
     */
    final static ClassNameMatcher classNameMatcher = new ClassNameMatcher();
    final static NoMatchMatcher noMatchMatcher = new NoMatchMatcher();

    /**
     * Find first matched node.
     * @param root accessibility tree root
     * @param matcher object used to match tree nodes
     * @param depth start search depth
     * @param maxDepth max search depth
     * @return one of matched descendants of {@code root} node or {@code null} if there is no match in the tree
     */
    @Nullable
    static AccessibilityNodeInfo findNodeRecursive(@Nullable AccessibilityNodeInfo root,
                                                          @NonNull NodeMatcher matcher,
                                                          int depth, int maxDepth) {
        // Depth counts from the first call. Starting at 0 with maxDepth 96, nodes 96 or more
        // levels down are never visited.
        if (root == null || depth >= maxDepth) {
            return null;
        }

        // check if desired node info
        if (matcher.matches(root)) {
            return root;
        }

        // recursively check children of the node
        for (int i = 0; i < root.getChildCount(); i++) {
            AccessibilityNodeInfo result = findNodeRecursive(
                    AccessibilityUtils.getChild(root, i),
                    matcher,
                    depth + 1,
                    maxDepth);
            if (result != null) {
                return result;
            }
        }
        // not found in any subtree
        return null;
    }

    /**
     * Find first matched node.
     * @param root accessibility tree root
     * @param matcher object used to match tree nodes
     * @param depth start search depth
     * @param maxDepth max search depth
     * @return <code>true</code> on match found
     */
    static boolean collectNodes(@NonNull List<AccessibilityNodeInfo> collected,
                                        int maxCollect,
                                        @Nullable AccessibilityNodeInfo root,
                                        @NonNull NodeMatcher matcher,
                                        int depth, int maxDepth) {
        // A full list also stops the walk; the size is checked again before each child.
        if (root == null || depth >= maxDepth) {
            return false;
        }

        if (collected.size() >= maxCollect) {
            return false;
        }

        // check if desired node info
        if (matcher.matches(root)) {
            // The first match returns true and stops the search in all remaining siblings.
            return true;
        }

        // recursively check children of the node
        for (int i = 0; i < root.getChildCount(); i++) {
            if (collected.size() >= maxCollect) {
                return false;
            }
            if (collectNodes(collected, maxCollect,
                    AccessibilityUtils.getChild(root, i),
                    matcher,
                    depth + 1,
                    maxDepth)) {
                return true;
            }
        }
        return false;
    }
}
