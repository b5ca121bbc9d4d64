package com.norsavia.antivirus.systemsecurity;

import android.content.Context;
import android.os.Build;

import com.dorrarex.components.systemsecurity.SystemSecuritySetting;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;

import norsavia.core.ContextHolder;
import norsavia.core.DefaultSystemSettingChecker;
import norsavia.core.SystemSettingChecker;

/**
 *  System Security class checks the system for settings that increase the risk of device compromise.
 */
@PublicAPI
public class SystemSecurity {

    private final ContextHolder contextHolder;

    /**
     * Creates an instance of SystemSecurity class to check system settings.
     *
     * @param context the application context
     * @throws SdkLicenseViolationException if the application does not have an SDK license
     */
    public SystemSecurity(final Context context) throws SdkLicenseViolationException {
        // The license is checked first, so an unlicensed app gets the exception and no instance.
        LicenseChecker.ensureLicensed();
        contextHolder = new ContextHolder(context);
    }

    /**
     * Checks the system for settings that increase the risk of device compromise.
     *
     * @return result of system settings check
     */
    public SystemSecurityCheckResult checkSystemSettings() {
        // A new checker is made on every call, so each result reflects the settings at that
        // moment.
        final SystemSettingChecker checker = new DefaultSystemSettingChecker(contextHolder.context, (byte) 0);

        // result verdict no safe if at least one setting is turned on
        // check all system settings in case we want to provide extended verdict to show all
        // insecure system settings

        int extendedSafeVerdict = 0;

        // Every check runs even after one fails, so the extended verdict lists every insecure
        // setting.
        if (checker.isEnabled(SystemSecuritySetting.UsbDebugOn)) {
            extendedSafeVerdict |= SystemSecurityCheckResult.USB_DEBUG_ON_FLAG;
        }

        // InstallNonMarketApps setting became deprecated in API 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O &&
                checker.isEnabled(SystemSecuritySetting.InstallNonMarketAppsAllowed)) {
            extendedSafeVerdict |= SystemSecurityCheckResult.INSTALL_NON_MARKET_APPS_ALLOWED_FLAG;
        }

        // Inverted test: the flag is set when password protection is not enabled.
        if (!checker.isEnabled(SystemSecuritySetting.ActivePasswordProtection)) {
            extendedSafeVerdict |= SystemSecurityCheckResult.DEVICE_PASSWORD_QUALITY_LOW_FLAG;
        }

        final SystemSecurityVerdict systemSecurityVerdict;

        // Any set flag makes the verdict UnSafe. For example, USB debugging on and no password
        // gives 1 | 4 = 5, which is UnSafe.
        if (extendedSafeVerdict == 0) {
            systemSecurityVerdict = SystemSecurityVerdict.Safe;
        }
        else {
            systemSecurityVerdict = SystemSecurityVerdict.UnSafe;
        }

        return new SystemSecurityCheckResult(systemSecurityVerdict, extendedSafeVerdict);
    }
}
