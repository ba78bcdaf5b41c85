/*
 * Passes LengthLimitWatcher's count updates for the signature field on to
 * UserSignatureEditActivity, which gets each new count through updateLimitHint.
 */
package com.cydero.m95xiu.login;

import android.widget.TextView;

import com.cydero.m95xiu.View.LengthLimitWatcher;

class SignatureLimitListener extends LengthLimitWatcher {
    final UserSignatureEditActivity activity;

    SignatureLimitListener(UserSignatureEditActivity activity, TextView textView, int maxLength) {
        super(textView, maxLength);
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        activity.updateLimitHint(count);
    }
}
