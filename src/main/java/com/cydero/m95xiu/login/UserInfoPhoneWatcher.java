/*
 * Keeps UserInfoActivity's bind label in step with the phone field on every text change. The label
 * shows only for a valid phone number and a login type other than 2, 3 or 5. It reads "rebind"
 * when a phone is already bound and "bind phone" otherwise; in every other case it is hidden.
 */
package com.cydero.m95xiu.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cydero.m95xiu.model.UserInfo;
import com.cydero.m95xiu.util.UserManager;
import com.cydero.m95xiu.util.Validator;

class UserInfoPhoneWatcher implements TextWatcher {
    final UserInfoActivity activity;

    UserInfoPhoneWatcher(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        final UserInfo user = UserManager.getInstance().getUser();
        // The text is read from phoneEdit and trimmed rather than taken from s, so spaces at
        // either end do not affect the phone number check.
        if (Validator.isPhoneNumber(activity.phoneEdit.getEditText().getText()
                .toString().trim())
                && user.getLoginType() != 3
                && user.getLoginType() != 5
                && user.getLoginType() != 2) {
            // Both branches set VISIBLE because an earlier change may have hidden the label.
            if (UserManager.getInstance().getUser().isPhoneBound()) {
                activity.bindText.setVisibility(View.VISIBLE);
                activity.bindText.setText("重新绑定");
            } else {
                activity.bindText.setVisibility(View.VISIBLE);
                activity.bindText.setText("绑定手机");
            }
        } else {
            activity.bindText.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
