/*
 * Applies a profile save from UserInfoActivity once the server accepts it. On result 1 it sets
 * directExit and copies the changed qq and phone, and always copies activity.gender. A returned
 * head_image is stored on the user and through UserDao, and then the user is saved. Other results
 * show the server msg or a default text, and a failed request shows a communication error.
 */
package com.cydero.m95xiu.login;

import com.cj.lib.app.http.HttpRequest.ResponseCallback;
import com.cydero.m95xiu.db.dao.UserDao;
import com.cydero.m95xiu.util.LoadingDialog;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;
import com.cydero.m95xiu.util.UserManager;

import lib.json.JsonObject;

class UserInfoSaveCallback implements ResponseCallback<JsonObject> {
    final UserInfoActivity activity;
    private final String qq;
    private final String phone;

    UserInfoSaveCallback(UserInfoActivity activity, String qq, String phone) {
        this.activity = activity;
        this.qq = qq;
        this.phone = phone;
    }

    @Override
    public void onResult(boolean success, JsonObject result) {
        LoadingDialog.dismiss();
        if (success) {
            LogUtil.debug("result_edit", result.toString());
            if (result.optInt("result") == 1) {
                // directExit is set only on this path, where the server has returned result 1.
                activity.directExit = true;
                // A null qq or phone leaves the stored value as it is, and a value equal to the
                // stored one is skipped too.
                if (qq != null
                        && !qq.equals(UserManager.getInstance().getUser()
                        .getQq())) {
                    UserManager.getInstance().getUser().setQq(qq);
                }
                if (phone != null
                        && !phone.equals(UserManager.getInstance().getUser()
                        .getPhone())) {
                    UserManager.getInstance().getUser().setPhone(phone);
                }
                UserManager.getInstance().getUser().setGender(activity.gender);
                String head_url = result.optString("head_image",
                        "");
                // A missing head_image defaults to the empty string, so the avatar is updated only
                // when the server returns a URL.
                if (head_url != null && !head_url.equals("")) {
                    UserManager.getInstance().getUser().setHeadImage(head_url);
                    new UserDao().updateHeadImage(UserManager.getInstance()
                            .getUser().getUid(), head_url).execute();
                }
                ToastUtil.showToast(activity, "保存成功");
                // saveUser runs after all the field updates above, so they are stored together.
                UserManager.getInstance().saveUser();
            } else {
                ToastUtil
                        .showToast(activity,
                                result.optString("msg", "保存失败"));
            }
        } else {
            ToastUtil.showToast(activity, "通讯失败");
        }
    }
}
