/*
 * Checks how StatusResponse reads a reply's outcome. The text "ok" in either the status or the
 * success field, in any letter case, is SUCCESS; any other value, or no such field, is FAIL.
 */
package app.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.json.JsonObject;

/**
 * Robolectric supplies the Android org.json classes that JsonObject wraps, so the test runs on the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusResponseTest {

    private static StatusResponse.Outcome outcome(String json) {
        // Builds the response from JSON text and reads its status field.
        return new StatusResponse(new JsonObject(json)).status;
    }

    @Test
    public void okInEitherFieldInAnyCaseIsSuccessElseFail() {
        assertEquals(StatusResponse.Outcome.SUCCESS, outcome("{\"status\":\"OK\"}"));
        assertEquals(StatusResponse.Outcome.SUCCESS, outcome("{\"success\":\"ok\"}"));
        assertEquals(StatusResponse.Outcome.FAIL, outcome("{\"status\":\"error\"}"));
        assertEquals(StatusResponse.Outcome.FAIL, outcome("{}"));
    }
}
