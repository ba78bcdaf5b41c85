package b.b;

import org.json.JSONObject;

import lib.json.JsonArray;
import lib.json.JsonObject;

/** {@link JsonObject} under the short names its callers use. */
public class c extends JsonObject {

    public c() {
    }

    public c(String text) {
        super(text);
    }

    public c(JSONObject json) {
        super(json);
    }

    public int m(String key) {
        return optInt(key);
    }

    public int a(String key, int fallback) {
        return optInt(key, fallback);
    }

    public String p(String key) {
        return optString(key);
    }

    public String a(String key, String fallback) {
        return optString(key, fallback);
    }

    public JsonArray n(String key) {
        return optJsonArray(key);
    }

    public JsonArray e(String key) {
        return optJsonArray(key);
    }

    public c o(String key) {
        return optJsonObject(key);
    }

    public c f(String key) {
        return optJsonObject(key);
    }

    public int d(String key) {
        return getInt(key);
    }

    public String h(String key) {
        return getString(key);
    }

    public boolean i(String key) {
        return optBoolean(key);
    }

    public c b(String key, int value) {
        put(key, value);
        return this;
    }
}
