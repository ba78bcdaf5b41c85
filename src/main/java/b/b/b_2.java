package b.b;

import lib.json.JsonParseException;

/** {@link JsonParseException} under the name its callers catch. */
public class b_2 extends JsonParseException {

    public b_2(Throwable cause) {
        super(cause);
    }
}
