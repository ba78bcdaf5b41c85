/*
 * Handles the reply to a family sign-in request and updates FamilyHeadView to match. A result of 1
 * records the new signed count and the signed flag on the family info and switches the sign button
 * to its signed look. A result of 2 means the user has already signed in today, and any other
 * value shows the server's msg or a default text. When success is false, nothing is shown.
 */
package com.cydero.m95xiu.View;

import lib.json.JsonObject;
import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

class FamilySignListener implements ResponseCallback {
    final FamilyHeadView headView;
    FamilySignListener(FamilyHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onResult(boolean success, Object result) {
        // The cast assumes the callback's result is a JsonObject.
        onSignResult(success, (JsonObject) result);
    }

    public void onSignResult(boolean success, JsonObject response) {
        LogUtil.info("family", "------帮会签到--" + response.toString());
        if(success) {
            if(response.optInt("result") == 1) {
                ToastUtil.showToast(headView.context, "签到成功");
                // A missing signed_count reads as 0, which gives "今天0人已签到".
                int count = response.optInt("signed_count");
                headView.familyInfo.setSignedCount(count);
                headView.familyInfo.setSigned(true);
                headView.signView.setBackgroundResource(R.drawable.sign_previous);
                headView.signView.setText("今天" + count + "人已签到");
            }else if(response.optInt("result") == 2) {
                ToastUtil.showToast(headView.context, "您今天已经签到过了！");
            }else {
                ToastUtil.showToast(headView.context, response.optString("msg", "签到失败"));
            }
        }
    }
}
