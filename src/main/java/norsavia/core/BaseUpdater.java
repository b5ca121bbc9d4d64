/*
 * Serializes update runs across every updater instance in the process through one static lock,
 * then hands the actual work to a subclass's doUpdate. Callers enter through update, which checks
 * the license and resolves contention by update type. It then records the run's start time in a
 * shared registry, and removes that entry and releases the lock when doUpdate returns or throws.
 * An automatic run that finds the lock taken is skipped silently. A manual one waits, unless
 * another manual run is already registered.
 */
package norsavia.core;

import com.dorrarex.perftools.PerformanceConfigurator;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.updater.UpdateEventListener;
import com.norsavia.updater.impl.UpdateComponents;
import com.norsavia.updater.impl.UpdateType;

import java.net.URL;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseUpdater {
    public static String keysFileName = "ksncliwin32keys.dat";
    public static String xmsFileName = "kc_kfp_sdk15_android.xms";
    public static String khXmsFileName = "kh_kfp_sdk15_android.xms";
    /**
     * Shared by all subclasses and instances, so only one update holds it at a time in the
     * process.
     */
    public static ReentrantLock updateLock = new ReentrantLock();
    /**
     * Maps each running update's start time in milliseconds to its type; isUpdateRunning scans it
     * to tell manual runs from automatic runs.
     */
    public static LongKeyedArray<UpdateType> updateRegistry = new LongKeyedArray<>();
    /**
     * Holds the registry key of the current run and is non-null only between the start of the try
     * block and its finally.
     */
    public volatile Long startTime;

    /**
     * Convenience overload that passes null as extra parameters.
     */
    public final void update(String path, UpdateType type, String str, UpdateEventListener listener, List<ServiceDescriptor> updateComponents) throws SdkLicenseViolationException {
        update(path, type, str, listener, updateComponents, null);
    }

    public abstract URL getServerUrl();

    public final void update(String path, UpdateType type, String str, UpdateEventListener listener, List<ServiceDescriptor> updateComponents, String extraParams) throws SdkLicenseViolationException {
        LicenseChecker.ensureLicensed();
        UpdateComponents components = UpdateComponents.FinancialCategorizer;
        // The switch runs only when the lock is already held; an uncontended call skips it and
        // proceeds directly.
        if (!updateLock.tryLock()) {
            switch (type) {
                case Auto:
                    // An automatic request yields to the running update and returns without
                    // calling the listener.
                    return;
                case Manual:
                    if (isUpdateRunning(UpdateType.Manual)) {
                        throw new IllegalStateException("Update is already in progress");
                    }
                    // When an automatic run is registered, the listener receives event 6 with
                    // value 0 before this thread blocks on the lock below.
                    if (isUpdateRunning(UpdateType.Auto)) {
                        listener.onUpdateEvent(6, 0);
                    }
                    updateLock.lock();
                    break;
                default:
                    throw new IllegalStateException("Unsupported enum value " + type + " for " + UpdateType.class.getSimpleName());
            }
        }
        PerformanceConfigurator.enableProfiler(PerformanceConfigurator.PROFILE_BASES_UPDATE);
        try {
            this.startTime = Long.valueOf(System.currentTimeMillis());
            updateRegistry.register(this.startTime.longValue(), type);
            doUpdate(path, str, listener, updateComponents, extraParams);
        } finally {
            updateRegistry.unregister(this.startTime.longValue());
            this.startTime = null;
            updateLock.unlock();
        }
        PerformanceConfigurator.disableProfiler(PerformanceConfigurator.PROFILE_BASES_UPDATE);
    }

    /**
     * Linear scan over registry values by index; returns true as soon as one equals the requested
     * type.
     */
    private static boolean isUpdateRunning(UpdateType type) {
        int updateCount = updateRegistry.size();
        for (int i = 0; i < updateCount; i++) {
            if (type.equals(updateRegistry.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the update while the caller holds updateLock; the third argument of update arrives
     * here as productCode.
     */
    protected abstract void doUpdate(String basesFolder, String productCode, UpdateEventListener listener, List<ServiceDescriptor> components, String extraParams) throws SdkLicenseViolationException;
}
