package b.b;

import org.json.JSONArray;

import lib.json.JsonArray;

/** {@link JsonArray} under the short names its callers use. */
public class a_2 extends JsonArray {

    public a_2(JSONArray json) {
        super(json);
    }

    public int a() {
        return length();
    }

    public c j(int index) {
        return optJsonObject(index);
    }

    public String k(int index) {
        return optString(index);
    }
}
