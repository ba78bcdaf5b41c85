package com.cydero.m95xiu;

import lib.json.JsonArray;
import b.b.c;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.model.LiveCategory;
import com.cydero.m95xiu.util.AppContext;

import java.util.List;

/**
 * Keeps the live hall's channels of the server's reply, in its order, then tells the welcome
 * screen; a failed reply leaves the channels as they were.
 */
class CategoryLoadCallback implements ResponseCallback<c> {
    final WelcomeActivity activity;

    CategoryLoadCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, c response) {
        JsonArray list = response.n("category");
        if (success && response.a("result", 0) == 1 && list != null) {
            List categories = AppContext.getInstance().getCategories();
            categories.clear();
            for (int i = 0; i < list.length(); i++) {
                categories.add(new LiveCategory(list.optJsonObject(i)));
            }
        }
        activity.onResult(success, null);
    }
}
