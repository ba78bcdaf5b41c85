/*
 * Handles the version-check reply. When result is 1, it posts the data string as message 0 to the
 * activity's update handler, which then decides whether to ask or to download.
 */
package com.cydero.m95xiu;

import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.util.LogUtil;

class VersionCheckCallback implements ResponseCallback {
    final MainActivity activity;

    VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object response) {
        handleVersionResponse(success, (JsonObject) response);
    }

    public void handleVersionResponse(boolean success, JsonObject response) {
        LogUtil.debug("bb", response.toString());
        if (success) {
            try {
                // A missing result counts as 0. For example, result 0 or 2 only logs the code and
                // posts nothing.
                int result = response.optInt("result", 0);
                if (result == 1) {
                    // A missing data field posts an empty string, which the handler still treats
                    // as a non-null URL.
                    this.activity.updateHandler.sendMessage(this.activity.updateHandler.obtainMessage(0, response.optString("data", "")));
                    return;
                }
                LogUtil.debug("ffff", "MainActivityCheckVisionUpdateException: " + result);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error("Exception", "MainActivityCheckVisionUpdateException: " + e.getMessage());
                return;
            }
        }
        // A failed request logs a fixed message and posts nothing.
        LogUtil.debug("ffff", "MainActivityCheckVisionUpdateException: http error");
    }
}
