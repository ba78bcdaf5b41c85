/*
 * Holds the frame without copying, and a() returns that same object.
 */
package com.b.a;

import lib.json.JsonObject;

/** Stand-in for the pomelo client's event: the whole pushed frame, {"route":name,"body":{...}}. */
public class b_2 {

    private final JsonObject message;

    public b_2(JsonObject message) {
        this.message = message;
    }

    public JsonObject a() {
        return message;
    }
}
