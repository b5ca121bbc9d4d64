package com.norsavia.protection;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;

import java.security.cert.X509Certificate;

import norsavia.core.ApkSignatureVerifier;

/**
 * Verifies application signatures.<br>
 */
@PublicAPI
public final class Protection {
    private final ApkSignatureVerifier signatureVerifier;

    /**
     *
     * @param context {@link Context}
     * @throws SdkLicenseViolationException If the SDK is not licensed.
     */
    public Protection(final Context context) throws SdkLicenseViolationException{
        // The license is checked before the verifier is built, so an unlicensed SDK throws and no
        // Protection is created.
        LicenseChecker.ensureLicensed();

        this.signatureVerifier = new ApkSignatureVerifier(context);
    }

    /**
     * Checks the signature of the application.
     * @param certificate The certificate with which the application signed.
     * @return Returns the result of verify operation.
     */
    public final int verifyAppSignature(final X509Certificate certificate){
        // The result code from ApkSignatureVerifier is returned unchanged.
        return signatureVerifier.checkSignature(certificate);
    }
}
