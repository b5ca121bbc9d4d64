/*
 * Implements AccessibilityCallback with no members of its own.
 */
package norsavia.core;

public final class NoOpBridge implements AccessibilityCallback {
}
