package com.norsavia.rootdetector;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.license.SdkLicenseViolationException;

import norsavia.core.FeatureUsageSenderHolder;
import norsavia.core.ThreadedScanTask;

/**
 * The class able to check device for "rooted" state.
 */
@PublicAPI
public final class RootDetector {
    private final ThreadedScanTask rootChecker = new ThreadedScanTask();

    /**
     * This field is volatile so that double-checked locking publishes a fully constructed
     * instance.
     */
    private static volatile RootDetector instance;

    private RootDetector() {
    }

    /**
     * @return Instance of {@code RootDetector}.
     */
    public static RootDetector getInstance() {
        // The lock is taken only while the instance is still null. After that, calls read the
        // volatile field without locking.
        if (instance == null) {
            synchronized (RootDetector.class) {
                if (instance == null) {
                    instance = new RootDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Checks for root on device.
     *
     * @return {@code true} if device is rooted.
     *
     * @throws SdkLicenseViolationException When checking in not licensed SDK.
     */
    public final boolean checkRoot() throws SdkLicenseViolationException {
        // The usage event is recorded on every call, before the scan and whether or not the scan
        // succeeds.
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsRootDetectorUsed, "true");
        // Every call scans with the same shared ThreadedScanTask.
        return rootChecker.scan();
    }
}
