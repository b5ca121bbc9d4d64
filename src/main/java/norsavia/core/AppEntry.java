package norsavia.core;

/**
 * Immutable pair of package and class name. Either one may be null.
 */
public final class AppEntry {

    public final String packageName;
    public final String className;

    public AppEntry(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
