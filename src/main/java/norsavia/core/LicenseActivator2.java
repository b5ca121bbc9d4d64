/*
 * Activates a license by deriving a key from the activation code, persisting that key, then
 * reporting usage with retries. activate sets hashedTicket before anything else, and each
 * UsageReportRequest in the retry loop is built from it. On success the settings get sync enabled
 * and are saved a second time.
 */
package norsavia.core;

import com.dorrarex.components.utils.HashUtils;
import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseHelper;
import com.norsavia.license.LicenseSettings;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.license.SdkLicenseNetworkException;

import java.util.concurrent.TimeUnit;

public class LicenseActivator2 {

    private static final String ALGORITHM_MD5 = "MD5";
    private static final int MAX_ATTEMPTS = 3;
    private static final long DEFAULT_RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(10);
    private String hashedTicket;

    /**
     * Makes up to three attempts. After a failed attempt it sleeps for the server's Retry-After
     * seconds when that value is positive, else for 10 seconds. Exceptions thrown by execute
     * propagate at once without a retry.
     */
    private void executeWithRetries(final LicenseSettings settings, final LicenseEnvironment license) throws SdkLicenseException {
        for (int i = 0; i < MAX_ATTEMPTS; ++i) {
            final UsageReportRequest request = new UsageReportRequest(this.hashedTicket, license);

            if (request.execute()) {
                settings.setSyncEnabled(true);
                settings.save();
                return;
            }

            final long delay = request.getRetryAfter() > 0 ? TimeUnit.SECONDS.toMillis(request.getRetryAfter()) : DEFAULT_RETRY_DELAY_MS;
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                throw new SdkLicenseException();
            }
        }

        throw new SdkLicenseNetworkException();
    }

    public void activate(final String activationCode, final LicenseSettings settings, final LicenseEnvironment license) throws SdkLicenseException {
        // The code is MD5-hashed, hex-encoded and shaped as a UUID string; the result is used both
        // as the stored key and as the ID in the usage report.
        this.hashedTicket = LicenseHelper.formatUuid(StringUtils2.toHex(HashUtils.digestString(activationCode, ALGORITHM_MD5)));
        settings.setKey(this.hashedTicket);
        settings.save();
        executeWithRetries(settings, license);
    }


}
