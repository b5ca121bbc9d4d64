package com.norsavia.webfilter;

import android.content.Context;

import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

/**
 * Creates an instance of {@link com.norsavia.webfilter.WebFilterControl}
 */
@PublicAPI
public interface WebFilterControlFactory {
    /**
     * Create instance of {@link com.norsavia.webfilter.WebFilterControl}.
     *
     * @param handler callback  for work with url.
     * @param context Application context, e.g., getApplicationContext() from Activity.
     */
    WebFilterControl create(UrlFilterHandler handler,
                            Context context) throws SdkLicenseViolationException;

    /**
     * This is the two-argument create with the network settings given explicitly.
     * WebFilterControlFactoryImpl fills the two-argument form with ksnpPort 1, skLink null,
     * proxyPort 0, tpCAPath null and syncTimeoutMs 0, so passing those values gives the same
     * result. The storages are left null, so the implementation falls back to its default file
     * storages.
     */
    WebFilterControl create(UrlFilterHandler handler,
                            Context context,
                            int ksnpPort,
                            String skLink,
                            int proxyPort,
                            String tpCAPath,
                            int syncTimeoutMs)
            throws SdkLicenseViolationException;

    /**
     * Create instance of {@link com.norsavia.webfilter.WebFilterControl}.
     *
     * @param disabledUrlsStorage disabledUrlsStorage
     * @param disableTimeRemainStorage disableTimeRemainStorage
     * @param redirectTrackingStorage redirectTrackingStorage
     * @param handler callback  for work with url.
     * @param context Application context, e.g., getApplicationContext() from Activity.
     */
    WebFilterControl create(ServiceStateStorage disabledUrlsStorage,
                            ServiceStateStorage disableTimeRemainStorage,
                            ServiceStateStorage redirectTrackingStorage,
                            UrlFilterHandler handler,
                            Context context)
            throws SdkLicenseViolationException;

    /**
     * Create instance of {@link com.norsavia.webfilter.WebFilterControl}.
     *
     * @param disabledUrlsStorage disabledUrlsStorage
     * @param disableTimeRemainStorage disableTimeRemainStorage
     * @param redirectTrackingStorage redirectTrackingStorage
     * @param handler callback  for work with url.
     * @param context Application context, e.g., getApplicationContext() from Activity.
     */
    WebFilterControl create(ServiceStateStorage disabledUrlsStorage,
                            ServiceStateStorage disableTimeRemainStorage,
                            ServiceStateStorage redirectTrackingStorage,
                            UrlFilterHandler handler,
                            Context context,
                            int ksnpPort,
                            String skLink,
                            int proxyPort,
                            String tpCAPath,
                            int syncTimeoutMs)
            throws SdkLicenseViolationException;

    /**
     * Create instance of {@link com.norsavia.webfilter.WebFilterControl}.
     *
     * @param disabledUrlsStorage disabledUrlsStorage
     * @param disableTimeRemainStorage disableTimeRemainStorage
     * @param redirectTrackingStorage redirectTrackingStorage
     * @param handler callback  for work with url.
     * @param context Application context, e.g., getApplicationContext() from Activity.
     */
    WebFilterControl create(ServiceStateStorage disabledUrlsStorage,
                            ServiceStateStorage disableTimeRemainStorage,
                            ServiceStateStorage redirectTrackingStorage,
                            WebAccessHandler handler,
                            Context context)
            throws SdkLicenseViolationException;

    /**
     * Create instance of {@link com.norsavia.webfilter.WebFilterControl}.
     *
     * @param disabledUrlsStorage disabledUrlsStorage
     * @param disableTimeRemainStorage disableTimeRemainStorage
     * @param redirectTrackingStorage redirectTrackingStorage
     * @param handler callback  for work with url.
     * @param context Application context, e.g., getApplicationContext() from Activity.
     */
    WebFilterControl create(ServiceStateStorage disabledUrlsStorage,
                            ServiceStateStorage disableTimeRemainStorage,
                            ServiceStateStorage redirectTrackingStorage,
                            WebAccessHandler handler,
                            Context context,
                            int ksnpPort,
                            String skLink,
                            int proxyPort,
                            String tpCAPath,
                            int syncTimeoutMs)
            throws SdkLicenseViolationException;

    /**
     * Create instance of {@link com.norsavia.webfilter.WebFilterControl}.
     *
     * @param handler callback  for work with url.
     * @param context Application context, e.g., getApplicationContext() from Activity.
     */
    WebFilterControl create(WebAccessHandler handler,
                            Context context) throws SdkLicenseViolationException;

    /**
     * Create instance of {@link com.norsavia.webfilter.WebFilterControl}.
     *
     * @param handler callback  for work with url.
     * @param context Application context, e.g., getApplicationContext() from Activity.
     */
    WebFilterControl create(WebAccessHandler handler,
                            Context context,
                            int ksnpPort,
                            String skLink,
                            int proxyPort,
                            String tpCAPath,
                            int syncTimeoutMs)
            throws SdkLicenseViolationException;
}
