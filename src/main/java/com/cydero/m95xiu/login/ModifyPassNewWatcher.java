/*
 * Shows the clear icon next to AccountModifyPassActivity's new-password field while the field has
 * text, and hides it when the field is empty. Only onTextChanged does any work.
 */
package com.cydero.m95xiu.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calravik.nine.momo.R;

class ModifyPassNewWatcher implements TextWatcher {
    final AccountModifyPassActivity activity;

    ModifyPassNewWatcher(AccountModifyPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.newPassClean.setVisibility(View.VISIBLE);
            activity.newPassClean.setImageResource(R.drawable.clean_selector);
        } else {
            // GONE rather than INVISIBLE, so the icon takes up no layout space while the field is
            // empty.
            activity.newPassClean.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
