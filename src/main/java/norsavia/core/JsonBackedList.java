package norsavia.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorrarex.components.io.IoUtils;

/**
 * Items are loaded from a JSON array of objects and capped at capacity as items are added.
 */
public class JsonBackedList<T>
{
  public static final JsonConverter<String> stringConverter = new JsonStringAdapter((byte) 0);
  public boolean dirty;
  public final JsonConverter<T> converter;
  public final List<T> items;
  private File backingFile;
  private final int capacity;

  static
  {
    JsonBackedList.class.getSimpleName();
  }

  public JsonBackedList(int capacity, JsonConverter<T> converter)
  {
    this.items = new ArrayList<>();
    this.capacity = capacity;
    this.converter = converter;
  }

  /**
   * A missing file leaves the list empty. JSON or read errors are swallowed, keeping the items
   * parsed before the error.
   */
  public JsonBackedList(File file, int capacity, JsonConverter<T> converter)
  {
    this(capacity, converter);
    this.backingFile = file;
    if (!this.backingFile.exists())
      return;
    try
    {
      loadFromJson(IoUtils.readFileToString(this.backingFile.getAbsolutePath()));
    }
    catch (JSONException e)
    {
    }
    catch (IOException e)
    {
    }
  }

  public JsonBackedList(InputStream input, int capacity, JsonConverter<T> converter)
  {
    this(capacity, converter);
    try
    {
      // A stream that reports nothing available is treated as empty.
      if (input.available() > 0)
        loadFromJson(IoUtils.readStreamToString(input));
      return;
    }
    catch (JSONException e)
    {
    }
    catch (IOException e)
    {
    }
  }

  private void loadFromJson(String json)
    throws JSONException
  {
    // Loading does not apply capacity, so a loaded list can exceed it; each later add removes only
    // one item.
    JSONArray array = new JSONArray(json);
    for (int i = 0; i < array.length(); i++)
    {
      // Every array element must be an object, or parsing stops with a JSONException.
      JSONObject object = array.getJSONObject(i);
      this.items.add(this.converter.fromJson(object));
    }
  }

  // Adds an item and drops the oldest one when the capacity is exceeded.
  public final void add(T item)
  {
    this.dirty = true;
    this.items.add(item);
    // With capacity 3, adding a fourth item removes the first.
    if (this.items.size() > this.capacity)
      this.items.remove(0);
  }

  public final void clear()
  {
    // Sets dirty only when something is actually removed.
    if (!this.items.isEmpty())
    {
      this.dirty = true;
      this.items.clear();
    }
  }

  public final List<T> getItems()
  {
    // Returns a copy; changing it does not affect items.
    return new ArrayList<>(this.items);
  }
}
