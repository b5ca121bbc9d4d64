package norsavia.core;

/**
 * Filters by package, runs on a background thread and registers for package updates.
 */
public final class DefaultAccessibilityConfig implements AccessibilityConfig {
    @Override
    public final boolean isIgnorePackageFiltering() {
        return false;
    }

    @Override
    public final boolean isBackgroundExecution() {
        return true;
    }

    @Override
    public final boolean isRegisterPackageUpdates() {
        return true;
    }
}
