/*
 * Toggles the forget-password screen's cleanView as the watched input changes; only onTextChanged
 * acts, so the icon follows every edit, and deleting the last character hides it again.
 */
package com.cydero.m95xiu.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the code input's clean icon while it holds text. */
class CheckCodeWatcher implements TextWatcher {
    final ForgetPassWordActivity activity;

    CheckCodeWatcher(ForgetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // GONE rather than INVISIBLE, so the icon gives up its space in the layout while the input
        // is empty.
        activity.cleanView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
