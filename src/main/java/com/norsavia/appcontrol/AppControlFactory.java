package com.norsavia.appcontrol;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.appcategorizer.AppCategory;
import com.norsavia.appcontrol.impl.AppControlItemImpl;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

import norsavia.core.AppControlImpl;
import norsavia.core.ServiceStateFileStorage;

/**
 * AppControl instances factory class
 */
@PublicAPI
public final class AppControlFactory {

    /**
     * Static factory only; the private constructor stops instances from being made.
     */
    private AppControlFactory() {
    }

    /**
     * Create new instance of AppControlItem with specified parameters.
     * The filed 'packageName' or 'category' must not be null
     *
     * @param packageName      Application package name.
     * @param category         Application category
     * @return new item for AppControl list
     */
    public static AppControlItem createItem(final String packageName, final AppCategory category) {
        // Either argument alone may be null; only both null together is rejected.
        if (packageName == null && category == null) {
            throw new IllegalArgumentException("Both package name and category can't be null");
        }
        return new AppControlItemImpl(packageName, category);
    }

    /**
     * volatile so the double-checked locking below publishes a fully built AppControl.
     */
    private static volatile AppControl instance;

    /**
     * Creates AppControl in default configuration.
     *
     * @param context Application context
     *
     * @return instance of AppControl.
     * @throws SdkLicenseViolationException if the application does not have an SDK license.
     */
    public static AppControl getInstance(final Context context) throws SdkLicenseViolationException {
        // Same as passing a null storage, so the default file storage is used if this call creates
        // the instance.
        return getInstance(null, context);
    }

    /**
     * Creates AppControl configured with the specified service state storage,
     * or with the default storage if none is specified.
     *
     * @param serviceStateStorage service state storage, or null
     * @param context Application context
     *
     * @return instance of AppControl.
     * @throws SdkLicenseViolationException if the application does not have an SDK license.
     */
    public static AppControl getInstance(final ServiceStateStorage serviceStateStorage,
                                         final Context context) throws SdkLicenseViolationException {
        // Arguments count only on the call that creates the instance. Later calls return it and
        // ignore their storage and context.
        if (instance == null) {
            synchronized (AppControlFactory.class) {
                if (instance == null) {
                    final ServiceStateStorage storage = serviceStateStorage == null ? new ServiceStateFileStorage(7) : serviceStateStorage;
                    instance = new AppControlImpl(storage, context);
                }
            }
        }
        return instance;
    }

    /**
     * Releases the current instance, so that the next
     * {@link #getInstance(com.norsavia.shared.iface.ServiceStateStorage, android.content.Context)} call creates a new one.
     */
    public static void releaseInstance() {
        // Only drops the reference, without synchronizing or stopping anything. Holders of the old
        // instance keep it, and the next getInstance builds a fresh one.
        instance = null;
    }
}
