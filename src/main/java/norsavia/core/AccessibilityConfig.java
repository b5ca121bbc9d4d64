package norsavia.core;

/**
 * Class contains configurable parameters for accessibility service.
 * Can be implemented to load/store these parameters anywhere you want.
 */
public interface AccessibilityConfig {
    /**
     * Allow to receive package updates
     */
    boolean isRegisterPackageUpdates();

    /**
     * @return true if you do not want to filter events by white list package
     */
    boolean isIgnorePackageFiltering();

    /**
     * @return true if you want the accessibility service code to be executed on a background thread
     */
    boolean isBackgroundExecution();

}
