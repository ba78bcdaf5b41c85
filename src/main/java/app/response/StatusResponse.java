/*
 * Wraps a JSON reply and marks it SUCCESS when its "status" or "success" field equals "ok" in any
 * case, and FAIL otherwise.
 */
package app.response;

import lib.json.JsonObject;

public class StatusResponse extends JsonResponse {

    public StatusResponse (JsonObject jsonObject) {

        super(jsonObject);

        // Calling equalsIgnoreCase on the literal keeps a null field value from throwing, so a
        // null counts as not ok.
        if ("ok".equalsIgnoreCase(jsonObject.optString("status"))
                || "ok".equalsIgnoreCase(jsonObject.optString("success"))) {
            status = Outcome.SUCCESS;
        }
        else {
            status = Outcome.FAIL;
        }
    }

    public Outcome status;

    public static enum Outcome {

        SUCCESS,
        FAIL
    }
}
