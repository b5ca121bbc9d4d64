/*
 * Contract for a license ticket that can be serialized to bytes or JSON, checked for attributes,
 * and read for its status, product, signature and version.
 */
package norsavia.core;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public interface Ticket {

    byte[] toBytes() throws JSONException, IOException;

    JSONObject toJsonObject() throws JSONException, IOException;

    boolean hasAttribute(String key);

    int getStatusCode() throws JSONException;

    int getProductId() throws JSONException;

    String getSignature() throws JSONException, IOException;

    String getVersion();
}
