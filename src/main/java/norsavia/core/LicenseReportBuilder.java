package norsavia.core;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseHelper;
import com.norsavia.license.ProductLicenseData;

/**
 * Builds the JSON license report. The builder is reused, so each buildReport call overwrites the
 * fields set by the previous one.
 */
public final class LicenseReportBuilder {

    private final ProductLicenseData license;
    private final TicketRequestBuilder builder;

    public LicenseReportBuilder(final ProductLicenseData license, final String activationCode) {
        this.builder = new TicketRequestBuilder();
        // The license's product code goes in as the activation code, and the caller's code goes in
        // as the previous one.
        this.builder.setActivationCode(license.productCode);
        this.builder.setPreviousActivationCode(activationCode);
        this.license = license;
    }

    public String buildReport(final LicenseEnvironment environment) {
        final String productName = LicenseHelper.getProductName();
        final String productVersion = LicenseHelper.getFileName(environment);
        final String productDirectory = LicenseHelper.getFileDirectory(environment);
        final String productGuid = LicenseHelper.getFormattedDeviceId(environment);

        builder.setApplicationIds(new int[]{license.licenseType});
        builder.setApplicationLocalizationId(productName);
        builder.setApplicationVersion(productVersion);
        builder.setInstallationId(productDirectory);
        builder.setMachineId(productGuid);
        // Epoch milliseconds taken at build time, so two reports for the same environment still
        // differ.
        builder.setMachineUniversalTime(System.currentTimeMillis());
        builder.setCompressionType(2);
        return builder.toJson();
    }

}
