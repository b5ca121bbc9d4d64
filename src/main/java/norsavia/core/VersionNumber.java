package norsavia.core;

public final class VersionNumber {

    final String version;

    public VersionNumber(String version) {
        this.version = version;
    }

    /**
     * Compares dot-separated numeric parts and returns -1, 0 or 1. "1.2" vs "1.10" gives -1, and
     * "1.2" vs "1.2.0" also gives -1 because the longer list ranks higher.
     */
    public final Integer compareVersion(String other) {
        String[] valueParts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        int i = 0;

        while (i < valueParts.length && i < otherParts.length && valueParts[i].equals(otherParts[i])) {
            ++i;
        }

        if (i < valueParts.length && i < otherParts.length) {
            // Integer.valueOf throws NumberFormatException when the first differing part is not
            // numeric.
            return Integer.signum(Integer.valueOf(valueParts[i]).compareTo(Integer.valueOf(otherParts[i])));
        }
        return Integer.signum(valueParts.length - otherParts.length);
    }
}
