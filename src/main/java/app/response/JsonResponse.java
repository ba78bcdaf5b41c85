/*
 * Holds the JSON object of a server answer in json, set once by the constructor for subclasses to
 * read.
 */
package app.response;

import lib.json.JsonObject;

/** A server answer read from its JSON object. */
public abstract class JsonResponse {

    protected final JsonObject json;

    protected JsonResponse(JsonObject json) {
        this.json = json;
    }
}
