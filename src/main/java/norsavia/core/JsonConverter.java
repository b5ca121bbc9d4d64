package norsavia.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one item to and from a single JSONObject; JsonBackedList calls fromJson once per array
 * element.
 */
public abstract interface JsonConverter<T>
{
  public abstract T fromJson(JSONObject json)
    throws JSONException;

  public abstract JSONObject toJson(T item)
    throws JSONException;
}
