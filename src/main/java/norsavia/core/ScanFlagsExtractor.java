/*
 * Reads the monitor's scanFlags, which are passed to each installed-application scan.
 */
package norsavia.core;

final class ScanFlagsExtractor implements ValueExtractor<Integer> {
    @Override
    public Integer extract(AppInstallMonitor monitor) {
        return monitor.scanFlags;
    }
}
