/*
 * Receives ShareSDK's PlatformActionListener callbacks for the QQ sign-in; each callback ends in
 * exactly one empty message on activity.handler, and only a completed sign-in changes the user.
 */
package com.cydero.m95xiu.login;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;

import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.UserManager;

/**
 * QQ sign-in result. The QQ user's fields are kept in the user for syncThirdPartyAccount, and the
 * outcome goes to the login screen's handler: 0 failed, 1 cancelled, 2 signed in.
 */
class QqLoginListener implements PlatformActionListener {
    final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(int action, HashMap<String, Object> res) {
        UserInfo user = UserManager.getInstance().getUser();
        // String.valueOf turns a missing key into the text "null", never a null field.
        user.setOpenId(String.valueOf(res.get("openid")));
        user.setNickname(String.valueOf(res.get("nickname")));
        // Every gender value other than the male text is stored as 2, a missing gender included.
        user.setGender("男".equals(res.get("gender")) ? 1 : 2);
        user.setHeadImage(String.valueOf(res.get("figureurl_qq_2")));
        // The register type of a QQ sign-up.
        user.setRegisterType(1);
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onError(int action, Throwable t) {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel(int action) {
        activity.handler.sendEmptyMessage(1);
    }
}
