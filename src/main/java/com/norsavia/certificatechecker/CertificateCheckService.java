package com.norsavia.certificatechecker;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;
import java.net.URL;
import java.security.cert.CertificateException;

import norsavia.core.CertificateCheckFacade;
import norsavia.core.FeatureUsageSenderHolder;

/**
 * Service for checking SSL certificates.
 */
@PublicAPI
public final class CertificateCheckService {

    /**
     * A single facade is shared by both overloads of checkCertificate.
     */
    private final CertificateCheckFacade checker = new CertificateCheckFacade();

    /**
     * Constructor.
     *
     * @throws SdkLicenseViolationException if license limits have been exceeded
     */
    public CertificateCheckService() throws SdkLicenseViolationException {
        // it should throw SdkLicenseViolationException
        LicenseChecker.ensureLicensed();
    }

    /**
     * Checks certificate by its SHA-1 fingerprint.
     *
     * @param SHA1Fingerprint certificate SHA-1 fingerprint
     * @return result of check
     * @throws IOException          if the check fails with an I/O error
     * @throws java.security.cert.CertificateException when certificate isn't valid
     */
    public final CertificateCheckResult checkCertificate(String SHA1Fingerprint) throws IOException, CertificateException {
        return checker.check(SHA1Fingerprint);
    }

    /**
     * Checks SSL certificate of the host in the given URL.
     *
     * @param url URL, contains host for certificate to be checked
     * @return result of check
     * @throws IOException          if the check fails with an I/O error
     * @throws java.security.cert.CertificateException when obtained certificate isn't valid
     */
    public final CertificateCheckResult checkCertificate(URL url) throws IOException, CertificateException {
        // Only the URL overload reports feature usage. The fingerprint check sends nothing.
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsUrlCertCheckUsed, "true");
        // This path checks through urlChecker and converts the result with toResult. The
        // fingerprint path gets its CertificateCheckResult from check directly.
        return CertificateCheckFacade.toResult(checker.urlChecker.checkUrl(url));
    }
}
