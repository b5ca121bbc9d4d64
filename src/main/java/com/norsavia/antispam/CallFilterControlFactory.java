package com.norsavia.antispam;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;

/**
 * Allows to set call filter.
 */
@PublicAPI
public interface CallFilterControlFactory {

    /**
     * Creates an instance of {@link CallFilterControl}.
     *
     * @param context          Context.
     * @param filterActivation Filter activation mechanism.
     *
     * @throws SdkLicenseViolationException - In case of license violation.
     */
    CallFilterControl create(CustomFilter filterActivation, Context context) throws SdkLicenseViolationException;

    /**
     * Creates an instance of {@link CallFilterControl}.
     *
     *
     * @param settingsStorage  Storage of setting.
     * @param context          Context.
     * @param filterActivation Filter activation mechanism.
     *
     * @throws SdkLicenseViolationException - In case of license violation.
     */
    CallFilterControl create(ServiceStateStorage settingsStorage, CustomFilter filterActivation, Context context)
            throws SdkLicenseViolationException;
}
