/*
 * Wraps an org.json JSONObject. The opt methods return a default, or null, for missing keys. The
 * get methods and the text constructor turn org.json's checked JSONException into the unchecked
 * JsonParseException. wrap and unwrap, which JsonArray shares, convert between these wrappers and
 * the org.json types.
 */
package lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The app's JSON object, over Android's org.json. Nested values come back as JsonObject and {@link JsonArray}, errors as {@link JsonParseException}. */
public class JsonObject {

    /**
     * The JSONObject constructor keeps the caller's object rather than a copy, so both see later
     * changes.
     */
    protected final JSONObject json;

    public JsonObject() {
        json = new JSONObject();
    }

    public JsonObject(String text) {
        try {
            // Text that is not a JSON object, such as "[1]", throws JsonParseException.
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }

    public JsonObject(JSONObject json) {
        this.json = json;
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            // Only org.json objects and arrays are wrapped; strings, numbers, booleans and
            // JSONObject.NULL pass through unchanged.
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof JsonObject) {
            // The inverse of wrap, so a wrapper put into another object is stored in its org.json
            // form.
            return ((JsonObject) value).json;
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).json;
        }
        return value;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public int optInt(String key) {
        // A missing or non-numeric value gives 0, while a numeric string such as "12" is read as
        // 12 by org.json.
        return json.optInt(key);
    }

    public int optInt(String key, int fallback) {
        return json.optInt(key, fallback);
    }

    public String optString(String key) {
        return json.optString(key);
    }

    public String optString(String key, String fallback) {
        return json.optString(key, fallback);
    }

    public boolean optBoolean(String key) {
        // A missing key gives false; the text "true" also counts as true.
        return json.optBoolean(key);
    }

    public JsonObject optJsonObject(String key) {
        // A value that is not an object, such as a string, gives null just like a missing key.
        JSONObject value = json.optJSONObject(key);
        return value == null ? null : new JsonObject(value);
    }

    public JsonArray optJsonArray(String key) {
        JSONArray value = json.optJSONArray(key);
        return value == null ? null : new JsonArray(value);
    }

    public int getInt(String key) {
        try {
            // Throws JsonParseException when the key is missing or its value cannot be read as an
            // int.
            return json.getInt(key);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }

    public double getDouble(String key) {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }

    public JsonObject put(String key, Object value) {
        try {
            // A null value removes the key. A NaN or infinite number makes org.json throw, and
            // that is rethrown unchecked.
            json.put(key, unwrap(value));
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
        // Returns this so that puts can be chained.
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
