/*
 * Builds call filter controls for the SDK's anti-spam part. Both overloads end in the
 * three-argument create, which refuses to run before the SDK is initialized, supplies a file-based
 * state storage when none is given, then wraps storage, filter and context in a new
 * AntiSpamCallControl.
 */
package com.norsavia.antispam;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.SdkBase;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

import norsavia.core.AntiSpamCallControl;
import norsavia.core.ServiceStateFileStorage;

/**
 * Implementation of {@link CallFilterControlFactory}.
 */
@PublicAPI
public class CallFilterControlFactoryImpl
        implements CallFilterControlFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public CallFilterControl create(CustomFilter filterActivation, Context context)
            throws SdkLicenseViolationException {
        // Passing null makes the full overload pick the default file storage.
        return create(null, filterActivation, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CallFilterControl create(ServiceStateStorage settingsStorage, CustomFilter filterActivation,
            Context context) throws SdkLicenseViolationException {

        // Checked before any storage is built; it is an unchecked RuntimeException, so callers see
        // it without a throws clause.
        if (!SdkBase.isInitialized()) {
            throw new RuntimeException("Sdk is not initialized.");
        }

        ServiceStateStorage storage = (settingsStorage == null ? new ServiceStateFileStorage(5) : settingsStorage);

        return new AntiSpamCallControl(storage, filterActivation, context);
    }
}
