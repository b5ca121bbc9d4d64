package norsavia.core;

/**
 * Called on the tracker's executor thread after each package broadcast.
 */
interface PackageChangeListener {
    void onPackageChanged();
}
