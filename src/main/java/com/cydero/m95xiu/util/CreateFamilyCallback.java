/*
 * Handles the reply to the found-a-family payment. The loading dialog always closes first. A
 * result of 1 refreshes the stored user from userinfo and opens FamilyCreateActivity, and a toast
 * then shows the reply's msg.
 */
package com.cydero.m95xiu.util;

import com.calravik.nine.momo.R;
import com.cj.lib.app.http.HttpRequest;
import com.cydero.m95xiu.FamilyCreateActivity;

import lib.json.JsonObject;

/**
 * The server's answer to paying for a new family: once paid, the user's coins and family state are
 * taken from it and the family's form opens; the server's message is shown either way.
 */
class CreateFamilyCallback implements HttpRequest.ResponseCallback<JsonObject> {
    private final FamilyManager manager;

    CreateFamilyCallback(FamilyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean success, JsonObject obj) {
        LoadingDialog.dismiss();
        if (success && obj.optInt("result", 0) == 1) {
            UserManager.getInstance().updateUserInfo(obj.optJsonObject("userinfo"));
            ToastUtil.startActivity(manager.context, FamilyCreateActivity.class, null);
        }
        // Falls back to the network error text when the reply carries no msg.
        ToastUtil.showToast(manager.context, obj.optString("msg", manager.context.getString(R.string.network_error)));
    }
}
