package com.cydero.m95xiu.login;

import android.widget.TextView;

import com.cydero.m95xiu.View.LengthLimitWatcher;

class SignatureLimitListener extends LengthLimitWatcher {
    final UserSignatureEditActivity activity;

    SignatureLimitListener(UserSignatureEditActivity activity, TextView mLengthlimitText, int length_limit) {
        super(mLengthlimitText, length_limit);
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        activity.updateLimitHint(count);
    }
}
