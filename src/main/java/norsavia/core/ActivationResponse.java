/*
 * Read-only view of a parsed activation server reply. The ticket getters take the caller's current
 * time and return Ticket objects, and the other getters return raw reply fields.
 */
package norsavia.core;

import org.json.JSONArray;
import org.json.JSONException;

public interface ActivationResponse {

    int getResultCode() throws JSONException;

    Ticket getTicketBody(long currentTime);

    JSONArray getExtraData();

    String getMyAccountRegistrationFormUrl();

    String[] getActivationCenters();

    String getUserDataForm();

    int[] getNotifications();

    Ticket getTicketHeader(long currentTime);
}
