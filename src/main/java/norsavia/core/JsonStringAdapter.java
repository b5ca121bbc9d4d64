/*
 * Converts a String to and from a JSONObject that holds it under the single field "key".
 */
package norsavia.core;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonStringAdapter implements JsonConverter {
    private static final String VALUE_JSON_KEY = "key";

    private JsonStringAdapter() {
    }

    JsonStringAdapter(byte unused) {
        this();
    }

    @Override
    public final Object fromJson(JSONObject jsonObject) throws JSONException {
        return jsonObject.getString(VALUE_JSON_KEY);
    }

    @Override
    public final JSONObject toJson(Object value) throws JSONException {
        // A non-String value throws ClassCastException here; fromJson throws JSONException when
        // the field is absent.
        String string = (String) value;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(VALUE_JSON_KEY, string);
        return jsonObject;
    }
}
