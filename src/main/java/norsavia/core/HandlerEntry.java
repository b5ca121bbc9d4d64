package norsavia.core;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;

import java.util.List;

/**
 * Value type that lets addHandlerWithPriority skip duplicates. listener and eventType must not be
 * null; null packageNames means all packages.
 */
final class HandlerEntry {
    final AccessibilityEventListener listener;
    final List<String> packageNames;
    final AccessibilityHandlerType eventType;

    HandlerEntry(final AccessibilityHandlerType eventType, final AccessibilityEventListener listener, final List<String> packageNames) {
        this.listener = listener;
        this.packageNames = packageNames;
        this.eventType = eventType;
    }

    /**
     * Equal when listener, package list and handler type all match.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final norsavia.core.HandlerEntry that = (norsavia.core.HandlerEntry) o;

        if (!listener.equals(that.listener)) return false;
        if (packageNames != null ? !packageNames.equals(that.packageNames) : that.packageNames != null)
            return false;
        return eventType == that.eventType;

    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals; null packageNames adds 0.
        int result = listener.hashCode();
        result = 31 * result + (packageNames != null ? packageNames.hashCode() : 0);
        result = 31 * result + eventType.hashCode();
        return result;
    }
}
