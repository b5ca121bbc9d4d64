/*
 * Implements the factory by funnelling every create overload into the two storage-taking forms for
 * each handler type, which fill any null storage with a file-backed default and build a
 * WebFilterControlImpl. Short forms pass three nulls, so callers get the defaults; the forms
 * without network arguments fix those values instead of taking them. The class holds no state, so
 * one instance can serve any number of calls.
 */
package com.norsavia.webfilter;

import android.content.Context;

import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

import norsavia.core.WebFilterControlImpl;
import norsavia.core.ServiceStateFileStorage;

/**
 * Creates an instance of {@link com.norsavia.webfilter.WebFilterControl}
 */
@PublicAPI
public class WebFilterControlFactoryImpl implements WebFilterControlFactory {
    /**
     * Holds no fields; any instance behaves the same.
     */
    public WebFilterControlFactoryImpl() {
    }


    /**
     * Passes null for all three storages, so the five-argument form below supplies file-backed
     * defaults for each.
     */
    @Override
    public WebFilterControl create(UrlFilterHandler handler, Context context) throws SdkLicenseViolationException {
        return create(null, null, null, handler, context);
    }


    /**
     * Same as the two-argument form, but the five network values go through unchanged to the
     * ten-argument form.
     */
    @Override
    public WebFilterControl create(UrlFilterHandler handler,
                                   Context context,
                                   int ksnpPort,
                                   String skLink,
                                   int proxyPort,
                                   String tpCAPath,
                                   int syncTimeoutMs)
            throws SdkLicenseViolationException {
        return create(null, null, null, handler, context, ksnpPort, skLink,
                proxyPort, tpCAPath, syncTimeoutMs);
    }

    @Override
    public WebFilterControl create(ServiceStateStorage disabledUrlsStorage,
                                   ServiceStateStorage disableTimeRemainStorage,
                                   ServiceStateStorage redirectTrackingStorage,
                                   UrlFilterHandler handler,
                                   Context context) throws SdkLicenseViolationException {
        // A null storage is replaced by a new ServiceStateFileStorage built with 0, 1 or 2, one
        // argument per slot; a non-null storage from the caller is used as given.
        if (disabledUrlsStorage == null)
            disabledUrlsStorage = new ServiceStateFileStorage(0);
        if (disableTimeRemainStorage == null)
            disableTimeRemainStorage = new ServiceStateFileStorage(1);
        if (redirectTrackingStorage == null)
            redirectTrackingStorage = new ServiceStateFileStorage(2);

        // Without network arguments, the control gets fixed values in their place: ksnpPort 1,
        // skLink null, proxyPort 0, tpCAPath null and syncTimeoutMs 0. So create(handler, context)
        // ends here with three new file storages and those five values.
        return new WebFilterControlImpl(disabledUrlsStorage, redirectTrackingStorage, handler, context,
                                        1, null, 0, null, 0);
    }

    @Override
    public WebFilterControl create(ServiceStateStorage disabledUrlsStorage,
                                   ServiceStateStorage disableTimeRemainStorage,
                                   ServiceStateStorage redirectTrackingStorage,
                                   UrlFilterHandler handler,
                                   Context context,
                                   int ksnpPort,
                                   String skLink,
                                   int proxyPort,
                                   String tpCAPath,
                                   int syncTimeoutMs)
            throws SdkLicenseViolationException {
        // Same defaulting as the five-argument form, so caller storages and defaults can be mixed:
        // passing only disabledUrlsStorage keeps it and creates the other two with 1 and 2.
        if (disabledUrlsStorage == null)
            disabledUrlsStorage = new ServiceStateFileStorage(0);
        if (disableTimeRemainStorage == null)
            disableTimeRemainStorage = new ServiceStateFileStorage(1);
        if (redirectTrackingStorage == null)
            redirectTrackingStorage = new ServiceStateFileStorage(2);

        // The network values are forwarded as given, with no range or null checks here.
        return new WebFilterControlImpl(disabledUrlsStorage, redirectTrackingStorage, handler, context,
                                        ksnpPort, skLink,
                                        proxyPort, tpCAPath, syncTimeoutMs);
    }

    /**
     * Mirrors the UrlFilterHandler form; the WebAccessHandler type picks a different
     * WebFilterControlImpl constructor overload at compile time, while the defaults and fixed
     * network values stay the same.
     */
    @Override
    public WebFilterControl create(ServiceStateStorage disabledUrlsStorage,
                                   ServiceStateStorage disableTimeRemainStorage,
                                   ServiceStateStorage redirectTrackingStorage,
                                   WebAccessHandler handler,
                                   Context context) throws SdkLicenseViolationException {
        if (disabledUrlsStorage == null)
            disabledUrlsStorage = new ServiceStateFileStorage(0);
        if (disableTimeRemainStorage == null)
            disableTimeRemainStorage = new ServiceStateFileStorage(1);
        if (redirectTrackingStorage == null)
            redirectTrackingStorage = new ServiceStateFileStorage(2);

        return new WebFilterControlImpl(disabledUrlsStorage, redirectTrackingStorage, handler, context,
                                        1, null, 0, null, 0);
    }

    /**
     * Mirrors the ten-argument UrlFilterHandler form for a WebAccessHandler, with the same
     * null-storage defaults and pass-through network values.
     */
    @Override
    public WebFilterControl create(ServiceStateStorage disabledUrlsStorage,
                                   ServiceStateStorage disableTimeRemainStorage,
                                   ServiceStateStorage redirectTrackingStorage,
                                   WebAccessHandler handler,
                                   Context context,
                                   int ksnpPort,
                                   String skLink,
                                   int proxyPort,
                                   String tpCAPath,
                                   int syncTimeoutMs)
            throws SdkLicenseViolationException {
        if (disabledUrlsStorage == null)
            disabledUrlsStorage = new ServiceStateFileStorage(0);
        if (disableTimeRemainStorage == null)
            disableTimeRemainStorage = new ServiceStateFileStorage(1);
        if (redirectTrackingStorage == null)
            redirectTrackingStorage = new ServiceStateFileStorage(2);

        return new WebFilterControlImpl(disabledUrlsStorage, redirectTrackingStorage, handler, context,
                                        ksnpPort, skLink,
                                        proxyPort, tpCAPath, syncTimeoutMs);
    }

    /**
     * Delegates to the five-argument WebAccessHandler form; the handler's static type selects that
     * overload rather than the UrlFilterHandler one.
     */
    @Override
    public WebFilterControl create(WebAccessHandler handler,
                                   Context context) throws SdkLicenseViolationException {
        return create(null, null, null, handler, context);
    }

    /**
     * Delegates to the ten-argument WebAccessHandler form with all three storages null.
     */
    @Override
    public WebFilterControl create(WebAccessHandler handler,
                                   Context context,
                                   int ksnpPort,
                                   String skLink,
                                   int proxyPort,
                                   String tpCAPath,
                                   int syncTimeoutMs)
            throws SdkLicenseViolationException {
        return create(null, null, null, handler, context, ksnpPort, skLink,
                proxyPort, tpCAPath, syncTimeoutMs);
    }
}
