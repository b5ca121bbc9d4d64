/*
 * Parses a dotted version string into four integer parts and checks whether it is at least a given
 * version, comparing in major, minor, patch, build order.
 */
package norsavia.core;

public final class DottedVersion {
    private final int build;
    private final int major;
    private final int minor;
    private final int patch;
    private final String versionString;

    public DottedVersion(String version) {
        this.versionString = version;
        String[] split = version.split("\\.");
        this.major = parsePart(split, 0);
        this.minor = parsePart(split, 1);
        this.patch = parsePart(split, 2);
        this.build = parsePart(split, 3);
    }

    /**
     * Missing or non-numeric parts become 0, e.g. "1.2.x" gives major 1, minor 2, patch 0, build
     * 0.
     */
    private static int parsePart(String[] parts, int index) {
        try {
            if (parts.length > index) {
                return Integer.parseInt(parts[index]);
            }
            return 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public final String toString() {
        return this.versionString;
    }

    /**
     * Decides at the first unequal part. With "1.2.x", isAtLeast(1, 2, 0, 0) reaches build and
     * returns true, since 0 >= 0.
     */
    public final boolean isAtLeast(int major, int minor, int patch, int build) {
        int thisMajor = this.major;
        if (thisMajor > major) {
            return true;
        }
        if (thisMajor != major) {
            return false;
        }
        int thisMinor = this.minor;
        if (thisMinor > minor) {
            return true;
        }
        if (thisMinor != minor) {
            return false;
        }
        if (this.patch > patch) {
            return true;
        }
        return this.patch == patch && this.build >= build;
    }
}
