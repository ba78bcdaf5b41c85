/*
 * Ignores every click. It is set on the tip row so it replaces any user listener left there by
 * view reuse.
 */
package com.cydero.m95xiu.live.chat;

import android.view.View;

/**
 * 提示行的空点击事件
 */
class GgEmptyClickListener implements View.OnClickListener {
    final GgAudienceAdapter owner;

    GgEmptyClickListener(GgAudienceAdapter outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {

    }
}
