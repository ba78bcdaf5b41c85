/*
 * Handles the answer to a room-skip request. It closes the loading dialog first. On result 1 it
 * builds an AnchorInfo from user_info and hands it to LiveActions.openAnchorRoom, which opens the
 * room or the profile; every other outcome shows an error toast.
 */
package com.cydero.m95xiu.util;

import android.content.Context;

import lib.json.JsonObject;

import com.cj.lib.app.http.HttpRequest;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.model.AnchorInfo;

class RoomSkipCallback implements HttpRequest.ResponseCallback<JsonObject> {
    private final Context context;

    RoomSkipCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(boolean success, JsonObject obj) {
        // Dismissing before any check closes the dialog on every path, including a failed or empty
        // response.
        LoadingDialog.dismiss();
        if (success && obj != null) {
            int res = obj.optInt("result", 0);
            // A successful request with result other than 1 shows the server's message.
            if (res == 1) {
                AnchorInfo feedItem = new AnchorInfo(obj.optJsonObject("user_info"));
                LiveActions.openAnchorRoom(context, feedItem);
            } else {
                // When msg is missing, the toast falls back to the unknown-error string.
                ToastUtil.showToast(context, obj.optString("msg", context.getString(R.string.unknow_err)));
            }
        } else {
            ToastUtil.showToast(context, R.string.unknow_err);
        }
    }
}
