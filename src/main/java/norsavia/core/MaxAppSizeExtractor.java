/*
 * Reads the monitor's maxAppSize, where 0 disables the size check in AppInstallScanner.enqueue.
 */
package norsavia.core;

final class MaxAppSizeExtractor implements ValueExtractor<Long> {
    @Override
    public Long extract(AppInstallMonitor monitor) {
        return monitor.maxAppSize;
    }
}
