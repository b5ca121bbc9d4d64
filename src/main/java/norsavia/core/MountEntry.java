package norsavia.core;

/**
 * One /proc/mounts line. values come from LongPair, are filled in later, and appear after " IN: "
 * in toString.
 */
final class MountEntry extends LongPair {
    final String device;
    final String mountPoint;
    final String fsType;
    private final String options;

    MountEntry(String str, String str2, String str3, String str4) {
        this.device = str;
        this.mountPoint = str2;
        this.fsType = str3;
        this.options = str4;
    }

    @Override
    public final String toString() {
        return this.device + ' ' + this.mountPoint + ' ' + this.fsType + ' ' + this.options + " IN: " + this.values[0] + ',' + this.values[1];
    }
}
