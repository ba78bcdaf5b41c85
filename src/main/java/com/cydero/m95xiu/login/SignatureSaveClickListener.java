/*
 * Checks the signature text when save is clicked. Whitespace at both ends is trimmed, an empty
 * result shows a toast and stops, and anything else goes to submitSignature.
 */
package com.cydero.m95xiu.login;

import android.view.View;

import com.cydero.m95xiu.util.ToastUtil;

class SignatureSaveClickListener implements View.OnClickListener {
    final UserSignatureEditActivity activity;

    SignatureSaveClickListener(UserSignatureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Because of trim, input made only of spaces counts as empty. For example, "   " becomes
        // "" and is rejected.
        String content = activity.contentEdit.getText().toString().trim();
        if (content == null || content.equals("")) {
            ToastUtil.showToast(activity, "内容不能为空");
            return;
        }
        activity.submitSignature(content);
    }
}
