/*
 * Replaces the shared category list in AppContext with one LiveCategory per element of the reply's
 * "category" array. That happens only when the request succeeded, result is 1 and the array is
 * present. The welcome screen is always told whether the request succeeded.
 */
package com.cydero.m95xiu;

import lib.json.JsonArray;
import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.model.LiveCategory;
import com.cydero.m95xiu.util.AppContext;

import java.util.List;

/**
 * Keeps the live hall's channels of the server's reply, in its order, then tells the welcome
 * screen; a failed reply leaves the channels as they were.
 */
class CategoryLoadCallback implements ResponseCallback<JsonObject> {
    final WelcomeActivity activity;

    CategoryLoadCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, JsonObject response) {
        // Read before success is checked: a failed request gives an empty object, so list is then
        // null.
        JsonArray list = response.optJsonArray("category");
        if (success && response.optInt("result", 0) == 1 && list != null) {
            List categories = AppContext.getInstance().getCategories();
            // Cleared only after every check has passed, so a bad reply keeps the old list; an
            // empty array empties it.
            categories.clear();
            for (int i = 0; i < list.length(); i++) {
                categories.add(new LiveCategory(list.optJsonObject(i)));
            }
        }
        activity.onResult(success, null);
    }
}
