/*
 * An unchecked wrapper for JSON errors that keeps the org.json cause, so callers need no throws
 * clause.
 */
package lib.json;

/** Thrown when a text is not the JSON that was asked for. */
public class JsonParseException extends RuntimeException {

    public JsonParseException(Throwable cause) {
        super(cause);
    }
}
