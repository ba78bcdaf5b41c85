/*
 * Wraps an org.json JSONArray. Bad text is reported as the unchecked JsonParseException, and
 * elements are converted between JsonObject/JsonArray and their org.json forms as they go in or
 * out.
 */
package lib.json;

import org.json.JSONArray;
import org.json.JSONException;


/** The app's JSON array, over Android's org.json. */
public class JsonArray {

    /**
     * The JSONArray constructor keeps the caller's array rather than a copy, so both see later
     * changes.
     */
    protected final JSONArray json;

    public JsonArray() {
        json = new JSONArray();
    }

    public JsonArray(String text) {
        try {
            json = new JSONArray(text);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }

    public JsonArray(JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public JsonObject optJsonObject(int index) {
        // wrap turns an org.json object into a JsonObject. Any other value, or an index out of
        // range, gives null.
        Object value = JsonObject.wrap(json.opt(index));
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public JsonObject getJsonObject(int index) {
        JsonObject value = optJsonObject(index);
        if (value == null) {
            // Both a missing element and an element of another type throw here.
            throw new JsonParseException(new JSONException("No object at " + index));
        }
        return value;
    }

    public String optString(int index) {
        return json.optString(index);
    }

    public JsonArray put(Object value) {
        // Wrapped values are stored in their org.json form, so toString writes them out as nested
        // JSON.
        json.put(JsonObject.unwrap(value));
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
