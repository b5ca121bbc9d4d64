/*
 * Sends the stored primary ticket as a TicketHeader to the refresh path under the stored service
 * URL, then sets the expire date to the current time. Without a stored ticket or URL it reports
 * cancellation and a result with code 5 instead.
 */
package norsavia.core;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseSettings;
import com.norsavia.licensing.LicenseController;
import com.norsavia.licensing.LicenseEventListener;
import com.norsavia.licensing.LicenseResult;

public class RefreshLicenseRequest extends LicenseActivator {

    private static final String REFRESH_LICENSE_PATH = "/activationservice/activationservice.svc/refreshlicense";

    public RefreshLicenseRequest(final LicenseEventListener listener, final LicenseController controller, final LicenseEnvironment environment) {
        super(listener, controller, environment);
    }

    @Override
    public void execute() {
        final LicenseFileStore ticketStore = new LicenseFileStore(this.license);
        final String url = ticketStore.getUrl();
        final String ticket = ticketStore.getPrimaryPayload();

        if (ticket != null && url != null) {
            final String folder = REFRESH_LICENSE_PATH;
            // The ticket payload is spliced in verbatim, so it must already be JSON text for the
            // body to parse.
            final String body = "{\"TicketHeader\":" + ticket + "}";
            activate(url, folder, body);
            final LicenseSettings settings = this.licenseStore.getSettings();
            // Set to the current time after activate has returned.
            settings.setExpireDate(System.currentTimeMillis());
            settings.save();
        } else {
            // Both callbacks fire, cancellation first, so a listener waiting on either one is
            // notified.
            this.listener.onCancelled();
            this.listener.onResult(new LicenseResult(5, ""));
        }
    }
}
