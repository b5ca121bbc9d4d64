/*
 * Snapshot entry pairing a package name with its last update time, compared against PackageManager
 * during package sync.
 */
package norsavia.core;

public final class PackageRecord {
    final String packageName;
    final long lastUpdateTime;

    public PackageRecord(String packageName, long lastUpdateTime) {
        this.packageName = packageName;
        this.lastUpdateTime = lastUpdateTime;
    }
}
