/*
 * Reports license usage over HTTP in two steps, through a UrlCheckSession opened on the license
 * file. execute first posts the stored primary ticket, wrapped as Authentication.TicketHeader, to
 * the fixed usage URL. A 201 reply's location header names the URL where the second step posts a
 * BankAccount record holding the ID given to the constructor. A 429 reply stores the Retry-After
 * seconds for getRetryAfter; 400 and other statuses raise exceptions. Every POST carries version,
 * correlation and Date headers plus a timeout query parameter.
 */
package norsavia.core;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseHelper;
import com.norsavia.license.SdkLicenseDateTimeException;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.license.SdkLicenseNetworkException;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UsageReportRequest {

    private static final String URL = "http://localhost:18080/sdk/licenseusage/kfp";
    private static final String SOURCE_KFP = "KFP";
    private static final String BANK_CLIENT_ID_KEY = "BankClientUserID";
    private static final String AUTH_HEADER_PREFIX = "{\"Authentication\":{\"TicketHeader\":";
    private static final String KL_VERSION_VALUE = "2013-12-31";
    private static final String GMT_SUFFIX = " GMT";
    private static final String CATEGORY_BANK_ACCOUNT = "BankAccount";
    private static final String LOCATION_HEADER = "location";
    private static final int HTTP_BAD_REQUEST = 400;
    private static final String KL_VERSION_HEADER = "x-kl-version";
    private static final String AUTH_SUFFIX = "}}";
    private static final String TIMEOUT_SUFFIX = "?timeout=30";
    private static final int DATA_SCHEMA_VERSION = 1;
    private static final String DATA_SCHEMA_VERSION_KEY = "DataSchemaVersion";
    private static final String DATE_HEADER = "Date";
    private static final String DATA_KEY = "Data";
    private static final String KFP_SEGMENT = "kfp";
    private static final int HTTP_TOO_MANY_REQUESTS = 429;
    private static final String CATEGORY_KEY = "Category";
    private static final String CORRELATION_ID_HEADER = "x-kl-correlation-id";
    private static final String RETRY_AFTER_HEADER = "Retry-After";
    private static final String DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss";
    private static final String LICENSE_USAGE_BASE_URL = "http://localhost:18080/sdk/licenseusage/";
    private static final String DATASOURCE_KEY = "Datasource";
    private static final int HTTP_CREATED = 201;

    private final String bankClientId;
    private final LicenseEnvironment license;
    private final UrlCheckSession httpClient;
    private int retryAfterSeconds;

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is used only inside
     * synchronized blocks on itself, and the static block fixes its zone to GMT.
     */
    private static final SimpleDateFormat HTTP_DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN, Locale.US);

    static {
        HTTP_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public UsageReportRequest(final String id, final LicenseEnvironment fileProvider) {
        this.bankClientId = id;
        this.license = fileProvider;
        // The HTTP session is bound to this request's license file and lives as long as the
        // object.
        this.httpClient = new UrlCheckSession(LicenseHelper.openLicenseFile(license), LicenseHelper.emptyPassword());
    }

    private String sendUsageTicket(final String ticketPayload) throws SdkLicenseException {
        final String body = AUTH_HEADER_PREFIX + ticketPayload + AUTH_SUFFIX;
        final ErrorDescriptor response = sendPost(URL, body);

        if(response != null) {
            switch (response.getStatusCode()) {
                case HTTP_CREATED: {
                    return response.formatMessage(LOCATION_HEADER);
                }

                case HTTP_BAD_REQUEST: {
                    throw new SdkLicenseDateTimeException();
                }

                case HTTP_TOO_MANY_REQUESTS: {
                    final String retryValue = response.formatMessage(RETRY_AFTER_HEADER);

                    if (!com.dorrarex.components.utils.StringUtils2.isEmpty(retryValue)) {
                        this.retryAfterSeconds = Integer.parseInt(retryValue);
                    }

                    return null;
                }
            }
        }

        throw new SdkLicenseNetworkException();
    }

    private ErrorDescriptor sendPost(final String endpoint, final String body) throws SdkLicenseException {
        // The timeout parameter is appended to every endpoint, including the location URL from the
        // server. The method returns null when the session gives no task or the task is not ready;
        // execute treats that as a network failure and reportBankAccount as false.
        final Task2 task = this.httpClient.checkUrl(endpoint + TIMEOUT_SUFFIX, body);

        if (task != null) {
            task.configure(KL_VERSION_HEADER, KL_VERSION_VALUE);
            task.configure(CORRELATION_ID_HEADER, "12345");
            task.configure(DATE_HEADER, currentHttpDate());

            if (task.isReady()) {
                return this.httpClient.getResponse();
            }
        }

        return null;
    }

    private static String currentHttpDate() {
        synchronized (HTTP_DATE_FORMAT) {
            // The pattern plus the " GMT" suffix gives the weekday, day, month, year, time and
            // zone layout of an HTTP-date.
            return HTTP_DATE_FORMAT.format(new Date(System.currentTimeMillis()), new StringBuffer(), new FieldPosition(0)).append(GMT_SUFFIX).toString();
        }
    }

    /**
     * Only a 201 status counts as success; any other status, or no response, returns false rather
     * than throwing. A JSON build error is rethrown as a network exception.
     */
    private boolean reportBankAccount(final String usageUrl) throws SdkLicenseException {
        JSONObject json = new JSONObject();

        try {
            json.put(DATASOURCE_KEY, SOURCE_KFP);
            json.put(CATEGORY_KEY, CATEGORY_BANK_ACCOUNT);
            json.put(DATA_SCHEMA_VERSION_KEY, DATA_SCHEMA_VERSION);
            JSONObject data = new JSONObject();
            data.put(BANK_CLIENT_ID_KEY, bankClientId);
            json.put(DATA_KEY, data);

            ErrorDescriptor response = sendPost(usageUrl, json.toString());

            if (response != null) {
                switch (response.getStatusCode()) {
                    case HTTP_CREATED: {
                        return true;
                    }
                }
            }

            return false;
        } catch (JSONException e) {
            throw new SdkLicenseNetworkException(e.getMessage());
        }
    }

    public boolean execute() throws SdkLicenseException {
        final LicenseFileStore tickets = new LicenseFileStore(this.license);
        final String url = tickets.getUrl();
        final String ticket = tickets.getPrimaryPayload();

        // A missing ticket or URL is thrown as a plain SdkLicenseException, not as a network
        // exception.
        if (ticket == null || url == null) {
            throw new SdkLicenseException("No ticket");
        }

        // For the ticket {"a":1} the body is {"Authentication":{"TicketHeader":{"a":1}}}.
        final ErrorDescriptor response = sendPost(URL, "{\"Authentication\":{\"TicketHeader\":" + ticket + "}}");

        if(response != null) {
            String usageLocation = null;

            switch (response.getStatusCode()) {
                case HTTP_CREATED: {
                    usageLocation = response.formatMessage(LOCATION_HEADER);
                    break;
                }
                // A 400 status maps to a date-time exception, separate from generic network
                // failures.
                case HTTP_BAD_REQUEST: {
                    throw new SdkLicenseDateTimeException();
                }
                case HTTP_TOO_MANY_REQUESTS: {
                    final String retryValue = response.formatMessage(RETRY_AFTER_HEADER);

                    if (!com.dorrarex.components.utils.StringUtils2.isEmpty(retryValue)) {
                        // A Retry-After value that is not a whole number makes parseInt throw
                        // NumberFormatException, which is not caught here.
                        this.retryAfterSeconds = Integer.parseInt(retryValue);
                    }

                    break;
                }
                default: {
                    throw new SdkLicenseNetworkException();
                }
            }

            // Only the 201 branch sets usageLocation, so a 429 falls through to return false and
            // leaves retryAfterSeconds for the caller's delay.
            if (usageLocation != null) {
                return reportBankAccount(usageLocation);
            }
        } else {
            throw new SdkLicenseNetworkException();
        }

        return false;
    }

    /**
     * Stays zero until a 429 with a numeric Retry-After arrives; in that case executeWithRetries
     * in LicenseActivator2 uses its 10-second default instead.
     */
    public int getRetryAfter() {
        return this.retryAfterSeconds;
    }
}
