package norsavia.core;

/**
 * Marker interface that declares no methods.
 */
public interface AccessibilityCallback {
}
