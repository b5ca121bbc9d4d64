package com.norsavia.antivirus.systemsecurity;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * System Security check result.
 */
@PublicAPI
public class SystemSecurityCheckResult {

    /**
     * USB debugging is enable.
     */
    public static final int USB_DEBUG_ON_FLAG = 1;

    /**
     * Downloading files from unknown sources is enabled (“Unknown Sources” setting is turned on in system settings) .
     */
    public static final int INSTALL_NON_MARKET_APPS_ALLOWED_FLAG = 1 << 1;

    /**
     * Device password is not active.
     */
    public static final int DEVICE_PASSWORD_QUALITY_LOW_FLAG = 1 << 2;

    private final SystemSecurityVerdict verdict;
    /**
     * Bit set of the *_FLAG constants. As SystemSecurity builds it, this is 0 exactly when the
     * verdict is Safe.
     */
    private final int extendedVerdict;

    /**
     * Package-private, so results are built inside this package, where SystemSecurity derives the
     * verdict from the flags.
     */
    SystemSecurityCheckResult(final SystemSecurityVerdict verdict, final int extendedVerdict) {
        this.verdict = verdict;
        this.extendedVerdict = extendedVerdict;
    }

    /**
     * Extended system security check result verdict as set of flags {USB_DEBUG_ON_FLAG,
     * INSTALL_NON_MARKET_APPS_ALLOWED_FLAG, DEVICE_PASSWORD_QUALITY_LOW_FLAG}.
     * Example:
     * <pre>{@code
     * if((result.getExtendedVerdict() & SystemSecurityCheckResult.USB_DEBUG_ON_FLAG) == SystemSecurityCheckResult.USB_DEBUG_ON_FLAG) {
     *     // USB debugging is on
     * }
     *
     * }</pre>
     */
    public int getExtendedVerdict() {
        // Flags are distinct bits, so test each with a mask. For example, 6 means unknown sources
        // allowed and password not active.
        return extendedVerdict;
    }

    /**
     * System Security check result verdict.
     * {@link SystemSecurityVerdict#UnSafe} means that system settings have <i>at least</i> one insecure option.
     *
     * @see #getExtendedVerdict()
     *
     * @return {@link SystemSecurityVerdict#Safe} if settings is secure. Otherwise, {@link SystemSecurityVerdict#UnSafe}.
     */
    public SystemSecurityVerdict getVerdict() {
        return verdict;
    }
}
