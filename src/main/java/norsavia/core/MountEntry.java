/*
 * Holds one /proc/mounts line split into fields. toString appends the two LongPair values, which
 * MountUtils fills through SdkUtils.getFileINode before it compares entries.
 */
package norsavia.core;

final class MountEntry extends LongPair {
    final String device;
    final String mountPoint;
    final String fsType;
    private final String options;

    MountEntry(String device, String mountPoint, String fsType, String options) {
        this.device = device;
        this.mountPoint = mountPoint;
        this.fsType = fsType;
        this.options = options;
    }

    @Override
    public final String toString() {
        return this.device + ' ' + this.mountPoint + ' ' + this.fsType + ' ' + this.options + " IN: " + this.values[0] + ',' + this.values[1];
    }
}
