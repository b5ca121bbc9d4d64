/*
 * Reads the monitor's maxSizeListener, which AppInstallScanner.enqueue notifies about an oversized
 * application; the value may be null.
 */
package norsavia.core;

import com.norsavia.antivirus.appmonitor.MaxAppSizeExceededListener;

final class MaxSizeListenerExtractor implements ValueExtractor<MaxAppSizeExceededListener> {
    @Override
    public MaxAppSizeExceededListener extract(AppInstallMonitor monitor) {
        return monitor.maxSizeListener;
    }
}
