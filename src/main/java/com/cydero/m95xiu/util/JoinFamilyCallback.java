/*
 * Ends a family join, leave or withdraw request: it hides the loading spinner and reports the
 * outcome to the FamilyManager's listener, if one is set.
 */
package com.cydero.m95xiu.util;

import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest;

import lib.json.JsonObject;

/**
 * The server's answer to joining, leaving or withdrawing: closes the loading dialog and hands the
 * result and the server's message to the manager's listener.
 */
class JoinFamilyCallback implements HttpRequest.ResponseCallback<JsonObject> {
    private final FamilyManager manager;

    JoinFamilyCallback(FamilyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean success, JsonObject obj) {
        LoadingDialog.dismiss();
        // Only a reply whose result reads as 1 counts. The empty object of a failed request gives
        // 0, so it counts as not done.
        boolean done = success && obj.optInt("result", 0) == 1;
        if (manager.listener != null) {
            // When there is no msg field, the listener gets the network_error string instead, as
            // it does for the empty object of a failed request.
            manager.listener.onResult(done, obj.optString("msg", manager.context.getString(R.string.network_error)));
        }
    }
}
