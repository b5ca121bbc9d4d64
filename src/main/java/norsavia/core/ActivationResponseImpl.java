/*
 * Wraps a license server reply that is parsed once into a JSONObject when the object is built;
 * each getter then reads its named field on every call. The ticket header and body sub-objects are
 * wrapped in SignedLicenseData together with the caller's time and the license environment. Only
 * getResultCode fails when its field is absent; every other getter returns null when its key is
 * missing.
 */
package norsavia.core;

import com.norsavia.license.LicenseEnvironment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationResponseImpl implements ActivationResponse {

    private static final String RESULT_CODE = "ResultCode";
    private static final String MY_ACCOUNT_FORM_URL_KEY = "MyAccountRegistrationFormUrl";
    private static final String TICKET_BODY_KEY = "TicketBody";
    private static final String TICKET_HEADER_KEY = "TicketHeader";
    private static final String ACTIVATION_CENTERS_KEY = "ActivationCenters";
    private static final String NOTIFICATIONS_KEY = "Notifications";
    private static final String USER_DATA_FORM_KEY = "UserDataForm";
    private static final String EXTRA_DATA = "ExtraData";

    private final JSONObject json;
    private final LicenseEnvironment license;

    /**
     * Throws JSONException if responseText is not a JSON object, so a malformed reply never
     * produces an instance.
     */
    ActivationResponseImpl(final String responseText, final LicenseEnvironment fileProvider) throws JSONException {
        this.json = new JSONObject(responseText);
        this.license = fileProvider;
    }

    @Override
    public int getResultCode() throws JSONException {
        // Unlike the other getters, a missing or non-numeric ResultCode raises JSONException
        // instead of falling back to a default.
        return this.json.getInt(RESULT_CODE);
    }

    @Override
    public Ticket getTicketBody(final long currentTimeUtc) {
        final JSONObject ticketBody = json.optJSONObject(TICKET_BODY_KEY);

        if (ticketBody == null) {
            return null;
        } else {
            return new SignedLicenseData(ticketBody, currentTimeUtc, this.license);
        }
    }

    @Override
    public JSONArray getExtraData() {
        return json.optJSONArray(EXTRA_DATA);
    }

    @Override
    public String getMyAccountRegistrationFormUrl() {
        // The null fallback makes a missing key return null rather than an empty string.
        return json.optString(MY_ACCOUNT_FORM_URL_KEY, null);
    }

    @Override
    public String[] getActivationCenters() {
        final JSONArray centers = this.json.optJSONArray(ACTIVATION_CENTERS_KEY);
        // Stays null when the key is absent or is not an array, so callers can tell "no list"
        // apart from an empty array of length zero.
        String[] list = null;

        if (centers != null) {
            int count = centers.length();
            list = new String[count];

            for (int i = 0; i < count; i++) {
                list[i] = centers.optString(i, null);
            }
        }

        return list;
    }

    @Override
    public String getUserDataForm() {
        return this.json.optString(USER_DATA_FORM_KEY, null);
    }

    @Override
    public int[] getNotifications() {
        final JSONArray notifications = this.json.optJSONArray(NOTIFICATIONS_KEY);
        int[] list = null;

        if (notifications != null) {
            final int count = notifications.length();
            list = new int[count];

            for (int i = 0; i < count; i++) {
                // An entry that cannot be read as a number becomes 0, so ["x", 3] yields {0, 3}.
                list[i] = notifications.optInt(i, 0);
            }
        }

        return list;
    }

    @Override
    public Ticket getTicketHeader(final long currentTimeUtc) {
        final JSONObject ticketHeader = this.json.optJSONObject(TICKET_HEADER_KEY);
        if (ticketHeader == null) {
            return null;
        } else {
            // Built the same way as the body, so the header and the body share this response's
            // license environment.
            return new SignedLicenseData(ticketHeader, currentTimeUtc, this.license);
        }
    }
}
